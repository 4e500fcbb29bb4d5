package com.pelsanix.One_A9_HD_Wallpapers;

/**
 * Declares nothing; all behavior comes from com.pelsanix.wallpaper.MainActivity.
 */
public final class MainActivity extends com.pelsanix.wallpaper.MainActivity {
}
