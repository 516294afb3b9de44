/*
 * Wraps a single YoYo animation call in a Runnable so it can be scheduled to run later.
 */
package app.music.widget;

import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

// Shakes the music apps button
public final class ShakeAnimationRunnable implements Runnable {

    public final MediaWidgetActivity activity;

    public ShakeAnimationRunnable(MediaWidgetActivity mediaWidgetActivity) {
        this.activity = mediaWidgetActivity;
    }

    @Override
    public final void run() {
        // The button is checked when the runnable runs, not when it is scheduled, so a null button
        // at that moment skips the shake.
        if (this.activity.musicAppsButton != null) {
            YoYo.with(Techniques.Shake).playOn(this.activity.musicAppsButton);
        }
    }
}
