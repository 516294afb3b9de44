/*
 * Animates the touched view directly: a down shrinks it to 80% and tilts it 20 degrees
 * counter-clockwise over 100 ms, and an up or cancel restores it over 200 ms.
 */
package app.launcher.home;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback of the vault icon: it sinks while pressed and springs back with a short overshoot.
 * Returns false so the click still runs.
 */
public final class VaultTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleX(0.8f).scaleY(0.8f).rotation(-20f).setDuration(100L).start();
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled as well, so a press taken over by a scrolling parent does not
                // leave the icon shrunk and tilted.
                view.animate().scaleX(1.0f).scaleY(1.0f).rotation(0f)
                        .setInterpolator(new android.view.animation.OvershootInterpolator()).setDuration(200L).start();
                return false;
            default:
                return false;
        }
    }
}
