/*
 * Robolectric sends the annotated WallpaperManager calls here instead of to the framework code.
 * Every manager instance reads and writes the same static bitmap, so a wallpaper set through one
 * is seen by all.
 */
package host;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The host's WallpaperManager, registered for every run in robolectric.properties. Robolectric's
 * own shadow names android.app.wallpaper.WallpaperDescription, which the SDK 35 jar lacks, so
 * WallpaperManager could not load. This one keeps the system wallpaper that setBitmap sets and clear
 * removes, and hands it back to getDrawable and getWallpaperColors; only the members the app calls.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {
    /** The device's one system wallpaper, or null once cleared. */
    private static Bitmap wallpaper;

    /** Each test starts on a device with no wallpaper set. */
    @Resetter
    public static void reset() {
        wallpaper = null;
    }

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        // Keeps its own immutable ARGB_8888 copy, so later changes to the caller's bitmap do not
        // reach the stored wallpaper.
        wallpaper = bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Implementation
    protected void clear() {
        wallpaper = null;
    }

    @Implementation
    protected Drawable getDrawable() {
        // Each call wraps the same stored bitmap in a new drawable; system resources are used
        // because the shadow holds no context.
        return wallpaper == null ? null : new BitmapDrawable(Resources.getSystem(), wallpaper);
    }

    @Implementation
    protected WallpaperColors getWallpaperColors(int which) {
        // The which flag is not read: every request gets colors from the one stored bitmap, or
        // null when none is set.
        return wallpaper == null ? null : WallpaperColors.fromBitmap(wallpaper);
    }
}
