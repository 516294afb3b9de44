/*
 * Handles the widget's close and picker buttons by mode. Modes 0 and 1 finish the activity. Any
 * other mode marks the picker as used and opens it when musicApps has entries.
 */
package app.music.widget;

import android.view.View;

import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

public final class WidgetCloseListener implements View.OnClickListener {

    public final int mode;
    public final MediaWidgetActivity activity;

    public WidgetCloseListener(MediaWidgetActivity mediaWidgetActivity, int i) {
        this.mode = i;
        this.activity = mediaWidgetActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.finish();
                break;
            case 1:
                this.activity.finish();
                break;
            default:
                MediaWidgetActivity mediaWidgetActivity = this.activity;
                // The flag is set before the emptiness check, so a tap with no music apps still
                // counts as using the picker.
                mediaWidgetActivity.musicAppPickerUsed = true;
                if (!mediaWidgetActivity.musicApps.isEmpty()) {
                    mediaWidgetActivity.showMusicAppsDialog(mediaWidgetActivity.context, mediaWidgetActivity.musicApps);
                    break;
                }
                break;
        }
    }
}
