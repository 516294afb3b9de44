/*
 * When the preview video ends, it cancels the activity's posted playbackTask and schedules a
 * restart three seconds later through a LiveWallpaperPlaybackTask in mode 1, which it keeps in
 * pendingRunnable.
 */
package app.wallpaper.preview;

import android.media.MediaPlayer;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

// MediaPlayer.OnCompletionListener for the video preview (loops playback).
public final class LiveWallpaperCompletionListener implements MediaPlayer.OnCompletionListener {

    public final LiveWallpaperPreviewActivity activity;
    public final MediaPlayer player;

    public LiveWallpaperCompletionListener(LiveWallpaperPreviewActivity activity, MediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        LiveWallpaperPreviewActivity a = activity;
        a.playbackHandler.removeCallbacks(a.playbackTask);
        a.pendingRunnable = new LiveWallpaperPlaybackTask(a, player, 1);
        // The 3000 is milliseconds on the activity's playbackHandler, so playback rests three
        // seconds between loops.
        a.playbackHandler.postDelayed(a.pendingRunnable, 3000);
    }
}
