package android.app.wallpaper;

/**
 * Exists on Android from SDK 36 only. Robolectric 4.18.1's ShadowWallpaperManager names it in the
 * signatures of its SDK 36 methods, so without it WallpaperManager cannot load on SDK 35.
 */
public final class WallpaperDescription {
}
