/*
 * Returning false lets the view's own touch handling, such as scrolling and clicks, carry on after
 * the detector sees the event. A null detector is skipped.
 */
package app.categories.grid;

import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds the categories page's touches to its gesture detector (long press on empty space opens
 * settings, a tap on empty space ends edit mode). The touch is not consumed.
 */
public final class TouchListener implements View.OnTouchListener {
    public final HomeFragment fragment;

    public TouchListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (fragment.gestureDetector != null) fragment.gestureDetector.onTouchEvent(event);
        return false;
    }
}
