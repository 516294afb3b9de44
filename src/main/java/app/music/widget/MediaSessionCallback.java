/*
 * Forwards MediaController callbacks to the widget activity. A metadata change triggers
 * updateMetadata. A playback state change first refreshes the progress display, then passes the
 * new state to updatePlaybackState.
 */
package app.music.widget;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;

import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

public final class MediaSessionCallback extends MediaController.Callback {

    public final MediaWidgetActivity activity;

    public MediaSessionCallback(MediaWidgetActivity mediaWidgetActivity) {
        this.activity = mediaWidgetActivity;
    }

    @Override // android.media.session.MediaController.Callback
    public final void onMetadataChanged(MediaMetadata mediaMetadata) {
        super.onMetadataChanged(mediaMetadata);
        int i = MediaWidgetActivity.classInitMarker;
        this.activity.updateMetadata();
    }

    @Override // android.media.session.MediaController.Callback
    public final void onPlaybackStateChanged(PlaybackState playbackState) {
        super.onPlaybackStateChanged(playbackState);
        // updateProgress takes only the activity, so the new state reaches the activity solely
        // through the following call.
        MediaWidgetActivity.updateProgress(this.activity);
        this.activity.updatePlaybackState(playbackState);
    }
}
