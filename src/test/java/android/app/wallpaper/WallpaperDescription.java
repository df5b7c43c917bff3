/*
 * Stand-in for the host: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class,
 * which android-all 15 lacks. Nothing reads it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
