/*
 * Test-only: Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which the SDK 35
 * runtime lacks, so WallpaperManager fails to load without it. Nothing calls it.
 */
package android.app.wallpaper;

/**
 * Has no members; class loading only needs this name to resolve.
 */
public final class WallpaperDescription {
}
