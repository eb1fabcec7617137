package android.app.wallpaper;

/**
 * Stand-in for a platform class of SDK 36 that android-all 15 lacks: Robolectric 4.18.1's ShadowWallpaperManager names
 * it in its method signatures, so WallpaperManager cannot be loaded under SDK 35 without it. Nothing calls it.
 */
public final class WallpaperDescription {
}
