/*
 * The default kind sets alpha and scale to 1 at once, with no animation, so any kind other than 4
 * shows the view immediately.
 */
package anim;

import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Brings a hidden, shrunk view back: kind 4 is a home app's staggered entrance, a 250 ms fade
 * and grow with a slight overshoot.
 */
public final class ViewScaleInRunnable implements Runnable {
    public final View view;
    public final int kind;

    public ViewScaleInRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                // With a tension of 1.5 the overshoot interpolator carries the scale a little past
                // 1 before it settles back to 1.
                view.animate().alpha(1f).scaleX(1f).scaleY(1f)
                        .setInterpolator(new OvershootInterpolator(1.5f)).setDuration(250L).start();
                return;
            default:
                view.setAlpha(1f);
                view.setScaleX(1f);
                view.setScaleY(1f);
                return;
        }
    }
}
