/*
 * Gives the system a new LiveWallEngine on each request. It also offers a helper that refreshes
 * running engines before opening the system preview for this service.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.ComponentName;
import android.content.Context;
import android.service.wallpaper.WallpaperService;

import system.WindowInsetsController;
import zennotec.launcher.orbitui.ui.fragments.LiveWallpaperFragment;

/**
 * The video live wallpaper. Each engine plays the file that LiveWallpaperPreviewActivity stored
 * (orbit_live_config.txt or the live_path preference), muted, and reloads it on the
 * "wallpaper_refresh" broadcast.
 */
public class LiveWallService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // Each call makes a separate engine, and the system can hold more than one at a time, such
        // as during a preview.
        return new LiveWallEngine(this);
    }

    /**
     * Tells running engines to reload the stored video, then opens the system preview of this
     * wallpaper so the user can set it.
     */
    public static void setToWallPaper(Context context) {
        // The reload comes first, so engines already running show the new file before the picker
        // opens.
        LiveWallpaperFragment.reloadWallService(context);
        WindowInsetsController.launchWallpaperPicker(context, new ComponentName(context, LiveWallService.class));
    }
}
