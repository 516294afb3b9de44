/*
 * Restarts or holds the live wallpaper preview video on the activity's videoView, as picked by
 * mode. Mode 0 pauses a playing video and schedules a mode 2 task three seconds later. Modes 1 and
 * 2 rewind to the start and hand the player to startVideoPlayback, with any exception swallowed.
 * Every mode other than 0 and 1 takes the restart branch.
 */
package app.wallpaper.preview;

import android.media.MediaPlayer;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

// Playback runnables for LiveWallpaperPreviewActivity; `mode` selects the logic branch.
public final class LiveWallpaperPlaybackTask implements Runnable {

    public final LiveWallpaperPreviewActivity activity;
    public final MediaPlayer player;
    public final int mode;

    public LiveWallpaperPlaybackTask(LiveWallpaperPreviewActivity activity, MediaPlayer player, int mode) {
        this.activity = activity;
        this.player = player;
        this.mode = mode;
    }

    @Override
    public final void run() {
        LiveWallpaperPreviewActivity a = activity;
        MediaPlayer mp = player;
        switch (mode) {
            case 0: { // pause, then restart after a delay
                // Nothing is scheduled when the video is already stopped, so a stopped preview
                // stays stopped.
                if (a.videoView.isPlaying()) {
                    a.videoView.pause();
                    a.playbackHandler.postDelayed(new LiveWallpaperPlaybackTask(a, mp, 2), 3000);
                }
                return;
            }
            case 1: { // onCompletion restart
                // A null player skips the restart; seekTo runs first so playback begins from zero.
                if (mp != null) {
                    try {
                        a.videoView.seekTo(0);
                        a.startVideoPlayback(mp);
                    } catch (Exception e) {
                        // ignore
                    }
                }
                return;
            }
            default: { // delayed restart
                if (mp != null) {
                    try {
                        a.videoView.seekTo(0);
                        a.startVideoPlayback(mp);
                    } catch (Exception e) {
                        // ignore
                    }
                }
                return;
            }
        }
    }
}
