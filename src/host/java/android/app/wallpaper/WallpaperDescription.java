package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's WallpaperManager shadow names this API-36 class in
 * its method signatures, and android-all 15 lacks it, so WallpaperManager could not load at all.
 * An empty class lets the shadow load; nothing on SDK 35 uses it.
 */
public final class WallpaperDescription {
}
