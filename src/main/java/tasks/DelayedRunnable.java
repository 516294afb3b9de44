/*
 * Runs one deferred UI step that kind selects, with target cast to the class that step needs, so a
 * kind paired with the wrong target throws ClassCastException when run. Both fields are final, so
 * posting the same instance again repeats the same step. Any kind other than 23, 26 or 27 returns
 * without doing anything.
 */
package tasks;

import android.view.View;

import zennotec.launcher.orbitui.ui.RemoveItemClickListener;
import zennotec.launcher.orbitui.ui.customs.CustomsFragment;
import zennotec.launcher.orbitui.ui.customs.LiveWallEngine;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;

/**
 * A posted or end-of-animation step on target; kind picks it:
 * 23 the DIY icon grid (CustomsFragment), 1.5 s after its adapter is set: the progress bar goes;
 * 26 the live wallpaper's play timeout (LiveWallEngine), 5 s after each start: playback pauses,
 * so the video plays a short while each time the wallpaper shows;
 * 27 a locked app row slid away (RemoveItemClickListener): the locked apps list is loaded again.
 */
public final class DelayedRunnable implements Runnable {

    /**
     * Read only in run; it decides both the step taken and the class target must have.
     */
    public final int kind;
    public final Object target;

    public DelayedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 23:
                ((CustomsFragment) this.target).progressBar.setVisibility(View.GONE);
                return;
            case 26: {
                LiveWallEngine engine = (LiveWallEngine) this.target;
                // The engine nulls the player when its surface goes; a stale timeout then does
                // nothing.
                if (engine.mediaPlayer != null && engine.mediaPlayer.isPlaying()) {
                    try {
                        // A player in a state where pause is not allowed throws
                        // IllegalStateException; the trace is printed and playback is left as it
                        // is.
                        engine.mediaPlayer.pause();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            // The target is the listener, and its owner field is cast to LockedAppsActivity, so
            // this kind only works for a listener whose owner is that activity.
            case 27:
                ((LockedAppsActivity) ((RemoveItemClickListener) this.target).owner).loadLockedApps();
                return;
            default:
                return;
        }
    }
}
