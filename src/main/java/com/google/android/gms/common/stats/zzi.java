/*
 * Holds a tag string and one eagerly built shared instance.
 */
package com.google.android.gms.common.stats;

public class zzi {

    private static String tag = "WakeLockTracker";
    private static zzi instance = new zzi();

}
