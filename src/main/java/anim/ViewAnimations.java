/*
 * Static helpers that only start ViewPropertyAnimator runs; no state is kept between calls apart
 * from the views' own animators.
 */
package anim;

import android.view.View;

/**
 * The app's small view animations: a fade, and the press feedback of its setting rows and buttons.
 */
public final class ViewAnimations {

    private ViewAnimations() {
    }

    /** Fades the view to alpha over ms milliseconds. */
    public static void fadeTo(View view, float alpha, long ms) {
        // No start() is called; the property animator begins on its own at the next frame.
        view.animate().alpha(alpha).setDuration(ms);
    }

    /**
     * Click feedback: the view dips to 90% and springs back within the 150 ms its callers wait
     * before acting. Returns the view so the caller can post its action on it.
     */
    public static View pressFeedback(View view) {
        // Cancelling first stops a half-done dip or spring-back, so a quick second tap begins
        // again from the current scale.
        view.animate().cancel();
        // The dip and the spring-back take 75 ms each, 150 ms in all.
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(75L)
                .withEndAction(new ScaleBack(view));
        return view;
    }

    private static final class ScaleBack implements Runnable {
        private final View view;

        ScaleBack(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(75L);
        }
    }
}
