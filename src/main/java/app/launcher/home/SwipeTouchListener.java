/*
 * Touch handler that shares gestures on a page with its parent. On touch down it stops the parent
 * from intercepting, then gives the gesture back once a drag turns clearly horizontal. Events that
 * are not claimed as a swipe go to a GestureDetector with a GestureHandler.
 */
package app.launcher.home;

import home.WidgetPageFragment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.orbitui.ui.GestureHandler;

public final class SwipeTouchListener implements View.OnTouchListener {
    public float startX;
    public float startY;
    /**
     * Set by a horizontal drag and cleared only on the next down.
     */
    public boolean swiping;
    public final WidgetPageFragment host;
    public final GestureDetector detector;

    public SwipeTouchListener(WidgetPageFragment host) {
        this.host = host;
        this.detector = new GestureDetector(host.context, new GestureHandler(5, this));
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action == 2) {
                float absDx = Math.abs(motionEvent.getX() - this.startX);
                float absDy = Math.abs(motionEvent.getY() - this.startY);
                boolean mostlyHorizontal = absDx > absDy;
                // A mostly horizontal drag is handed back to the parent
                if (!this.swiping && mostlyHorizontal) {
                    // A swipe needs more than 10 px of horizontal travel, and more horizontal than
                    // vertical movement. So dx 12 with dy 5 starts a swipe, and dx 8 does not.
                    if (absDx > 10.0f) {
                        this.swiping = true;
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // While swiping, moves return false and skip the detector. Up and other events
                // still reach it.
                if (this.swiping) {
                    return false;
                }
            }
            return this.detector.onTouchEvent(motionEvent);
        }
        this.startX = motionEvent.getX();
        this.startY = motionEvent.getY();
        this.swiping = false;
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return this.detector.onTouchEvent(motionEvent);
    }
}
