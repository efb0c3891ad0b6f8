package android.app.wallpaper;

/**
 * Test host only: Robolectric 4.18.1's wallpaper shadow names this API 36 class, which the pinned
 * SDK 35 runtime lacks, so WallpaperManager could not load at all. Nothing reads it.
 */
public final class WallpaperDescription {
}
