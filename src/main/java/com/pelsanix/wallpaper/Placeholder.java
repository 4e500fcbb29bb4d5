/*
 * Declares an empty class with no fields or methods.
 */
package com.pelsanix.wallpaper;

class Placeholder {
}
