/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pelsanix.settings;

class UnusedMarker {
}
