/*
 * Routes a tap on one of the media widget's buttons to an action picked by the integer mode fixed
 * at construction. Modes 0 and 1 open the system notification-listener settings screen and record
 * that on the activity. Modes 2 to 6 drive the activity's current MediaController. Any other mode
 * animates the tapped view and opens the music app picker. The transport actions read the
 * activity's mediaController at click time, so a tap before a controller is attached does nothing.
 */
package app.music.widget;

import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.view.View;
import android.view.animation.AnimationUtils;

import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

import java.util.ArrayList;

public final class MediaControlListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick; any value outside 0 to 6 takes the picker branch.
     */
    public final int mode;
    public final MediaWidgetActivity activity;

    public MediaControlListener(MediaWidgetActivity mediaWidgetActivity, int i) {
        this.mode = i;
        this.activity = mediaWidgetActivity;
    }

    @Override
    public final void onClick(View view) {
        MediaWidgetActivity mediaWidgetActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i2 = MediaWidgetActivity.classInitMarker;
                mediaWidgetActivity.getClass();
                mediaWidgetActivity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                // The flag is raised only after startActivity returns, so a launch that throws
                // leaves it unchanged.
                mediaWidgetActivity.listenerSettingsOpened = true;
                break;
            case 1:
                int i3 = MediaWidgetActivity.classInitMarker;
                mediaWidgetActivity.getClass();
                mediaWidgetActivity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                mediaWidgetActivity.listenerSettingsOpened = true;
                break;
            case 2:
                MediaController mediaController = mediaWidgetActivity.mediaController;
                if (mediaController != null) {
                    PlaybackState playbackState = mediaController.getPlaybackState();
                    // State 3 is PlaybackState.STATE_PLAYING, so only a playing session is paused;
                    // every other state, and a null state, is sent play.
                    if (playbackState != null && playbackState.getState() == 3) {
                        mediaWidgetActivity.mediaController.getTransportControls().pause();
                    } else {
                        mediaWidgetActivity.mediaController.getTransportControls().play();
                        break;
                    }
                }
                break;
            case 3:
                MediaController mediaController2 = mediaWidgetActivity.mediaController;
                // With no controller attached, previous and next are silently ignored.
                if (mediaController2 != null) {
                    mediaController2.getTransportControls().skipToPrevious();
                    break;
                }
                break;
            case 4:
                MediaController mediaController3 = mediaWidgetActivity.mediaController;
                if (mediaController3 != null) {
                    mediaController3.getTransportControls().skipToNext();
                    break;
                }
                break;
            case 5:
                MediaController mediaController4 = mediaWidgetActivity.mediaController;
                if (mediaController4 != null) {
                    PlaybackState playbackState2 = mediaController4.getPlaybackState();
                    if (playbackState2 != null) {
                        // The target is the reported position plus 15000 ms; for example, 40000
                        // becomes a seek to 55000. A null playback state skips the seek.
                        long position = playbackState2.getPosition();
                        mediaWidgetActivity.mediaController.getTransportControls().seekTo(position + 15000);
                        break;
                    }
                }
                break;
            case 6:
                MediaController mediaController5 = mediaWidgetActivity.mediaController;
                if (mediaController5 != null) {
                    PlaybackState playbackState3 = mediaController5.getPlaybackState();
                    if (playbackState3 != null) {
                        long position2 = playbackState3.getPosition();
                        // The backward seek is clamped at zero: from 10000 ms it goes to 0 rather
                        // than -5000.
                        mediaWidgetActivity.mediaController.getTransportControls().seekTo(Math.max(0L, position2 - 15000));
                        break;
                    }
                }
                break;
            default:
                // The press animation always plays first; the picker opens only when musicApps
                // holds entries, so an empty list gives the animation alone.
                view.startAnimation(AnimationUtils.loadAnimation(mediaWidgetActivity.context, zennotec.launcher.orbitui.R.anim.music_button_press));
                ArrayList arrayList = mediaWidgetActivity.musicApps;
                if (!arrayList.isEmpty()) {
                    mediaWidgetActivity.showMusicAppsDialog(mediaWidgetActivity.context, arrayList);
                    break;
                }
                break;
        }
    }
}
