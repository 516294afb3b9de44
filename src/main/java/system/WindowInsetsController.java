/*
 * A stateless static helper that asks the system to preview one live wallpaper service and opens
 * the general chooser if that fails.
 */
package system;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Opens the system's live wallpaper screen for one of the app's wallpaper services.
 */
public final class WindowInsetsController {
    private WindowInsetsController() {
    }

    /**
     * Opens the preview of the given service; where the device has no such screen, the general
     * live wallpaper chooser opens instead.
     */
    public static void launchWallpaperPicker(Context context, ComponentName service) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, service);
        // NEW_TASK lets this start from a non-activity context, such as the application or a
        // service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w("WallpaperPicker", "live wallpaper preview unavailable", e);
            context.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
