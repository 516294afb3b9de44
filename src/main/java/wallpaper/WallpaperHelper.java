/*
 * Passes FLAG_SYSTEM, so the colours always come from the home screen wallpaper and never from the
 * lock screen one; the caller supplies the manager.
 */
package wallpaper;

import android.app.WallpaperColors;
import android.app.WallpaperManager;

/**
 * Reads the current home screen wallpaper's colours.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /** The system wallpaper's colours, or null when they are not known. */
    public static WallpaperColors getColors(WallpaperManager wallpaperManager) {
        return wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
    }
}
