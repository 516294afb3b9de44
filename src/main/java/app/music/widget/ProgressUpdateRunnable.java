/*
 * Runs one of two jobs on the widget activity, chosen by mode. Mode 0 makes animatedView fully
 * opaque and starts its animation. Any other mode refreshes the progress display and then reposts
 * itself on the activity's handler.
 */
package app.music.widget;

import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

public final class ProgressUpdateRunnable implements Runnable {

    public final int mode;
    public final MediaWidgetActivity activity;

    public ProgressUpdateRunnable(MediaWidgetActivity mediaWidgetActivity, int i) {
        this.mode = i;
        this.activity = mediaWidgetActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MediaWidgetActivity mediaWidgetActivity = this.activity;
                mediaWidgetActivity.animatedView.setAlpha(1.0f);
                MediaWidgetActivity.animateView(mediaWidgetActivity.animatedView);
                break;
            default:
                // Because every run reposts, the loop continues until this runnable is removed
                // from the handler's queue.
                MediaWidgetActivity.updateProgress(this.activity);
                MediaWidgetActivity mediaWidgetActivity2 = this.activity;
                // Reschedules itself every second
                mediaWidgetActivity2.handler.postDelayed(this, 1000L);
                break;
        }
    }
}
