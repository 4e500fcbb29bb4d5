// Stand-in for an Android 16 class that android-all 15 lacks: Robolectric 4.18.1's shadow of
// WallpaperManager names it in its methods, so without it WallpaperManager can't load here.
package android.app.wallpaper;

public final class WallpaperDescription {
}
