/*
 * Reacts to a finished asynchronous prepare: type 0 finishes setup for the live wallpaper engine,
 * and any other type sizes and starts playback in the preview activity.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.media.MediaPlayer;
import android.util.Log;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

public final class WallpaperPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int type;
    public final Object target;

    public WallpaperPreparedListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                LiveWallEngine engine = (LiveWallEngine) obj;
                Log.d("LiveWallService", "MediaPlayer prepared");
                // Mode 2 is VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING, which fills the surface
                // and crops the overflow.
                mediaPlayer.setVideoScalingMode(2);
                engine.prepared = true;
                // Starts playback when the wallpaper is visible now or a show arrived during
                // preparation; otherwise the prepared flag alone lets a later visibility change
                // start it.
                if (engine.isVisible() || engine.pendingStart) {
                    engine.pendingStart = false;
                    engine.startWithTimeout();
                    return;
                }
                return;
            default:
                LiveWallpaperPreviewActivity liveWallpaperPreviewActivity = (LiveWallpaperPreviewActivity) obj;
                mediaPlayer.setLooping(false);
                mediaPlayer.setVolume(0.0f, 0.0f);
                float videoWidth = (float) mediaPlayer.getVideoWidth() / mediaPlayer.getVideoHeight();
                float width = (float) liveWallpaperPreviewActivity.videoView.getWidth() / liveWallpaperPreviewActivity.videoView.getHeight();
                // scale the view so the video fills it without distortion
                float f = videoWidth / width;
                // For example, a 1920x1080 video (1.78) in a 1080x2340 view (0.46) gives f of
                // about 3.85, so the view is stretched 3.85 times horizontally. A video taller
                // than the view gives f below 1 and is scaled vertically by 1/f.
                if (f >= 1.0f) {
                    liveWallpaperPreviewActivity.videoView.setScaleX(f);
                } else {
                    liveWallpaperPreviewActivity.videoView.setScaleY(1.0f / f);
                }
                liveWallpaperPreviewActivity.startVideoPlayback(mediaPlayer);
                return;
        }
    }
}
