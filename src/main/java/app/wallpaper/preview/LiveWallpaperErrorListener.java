/*
 * Reports a video playback error to the user with a short toast on the activity's context.
 */
package app.wallpaper.preview;

import android.media.MediaPlayer;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

// MediaPlayer.OnErrorListener for the video preview.
public final class LiveWallpaperErrorListener implements MediaPlayer.OnErrorListener {

    public final LiveWallpaperPreviewActivity activity;

    public LiveWallpaperErrorListener(LiveWallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(activity.context, R.string.video_playback_failed, Toast.LENGTH_SHORT).show();
        // Returning true reports the error as handled, so the player's default handling, including
        // its completion callback, does not run.
        return true;
    }
}
