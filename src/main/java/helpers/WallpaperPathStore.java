/*
 * Keeps the parallax wallpaper's two image paths in a dedicated private preferences file, behind a
 * process-wide lazily created singleton. Paths are written together and read separately.
 */
package helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the parallax wallpaper's two images are stored: the original picture and its depth map,
 * as absolute file paths.
 */
public final class WallpaperPathStore {
    /**
     * Created on first use, holding application-context preferences so no Activity is retained by
     * the static field.
     */
    private static WallpaperPathStore instance;
    private final SharedPreferences prefs;

    private WallpaperPathStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("parallax_wallpaper_paths", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized WallpaperPathStore getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperPathStore(context);
        }
        return instance;
    }

    /** commit() so the service, which may start right after, reads the new paths. */
    public void savePaths(String originalPath, String depthPath) {
        prefs.edit().putString("original_path", originalPath).putString("depth_path", depthPath).commit();
    }

    public String getOriginalPath() {
        // Returns null until savePaths has been called at least once.
        return prefs.getString("original_path", null);
    }

    public String getDepthPath() {
        return prefs.getString("depth_path", null);
    }
}
