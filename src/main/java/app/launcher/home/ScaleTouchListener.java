/*
 * Gives touch feedback or runs a refresh hook, chosen by mode. Mode 0 shrinks a pressed view to
 * 85% and stops the parent from intercepting. Modes 1 to 3 refresh the time widget on press. Other
 * modes shrink the view to 90% and dim it. Every branch returns false, so the event still reaches
 * the view's own click and long-click handling.
 */
package app.launcher.home;

import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.orbitui.ui.customs.TimeWidgetHelper;

public final class ScaleTouchListener implements View.OnTouchListener {
    public final int mode;


    public ScaleTouchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0: {
                BottomWidgetFragment bottomWidget = BottomWidgetFragment.instance;
                int action = motionEvent.getAction();
                // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL, and moves or
                // other actions leave the scale unchanged.
                if (action != 0) {
                    if (action != 1 && action != 3) {
                        return false;
                    }
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                    // Undoes the request made on press, so the parent may intercept later gestures
                    // again.
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                view.animate().scaleX(0.85f).scaleY(0.85f).setDuration(100L).start();
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
            case 1: {
                if (motionEvent.getAction() == 0) {
                    // Refreshes only on ACTION_DOWN, so a single tap triggers one refresh rather
                    // than one per move event.
                    TimeWidgetHelper.refresh();
                }
                return false;
            }
            case 2: {
                if (motionEvent.getAction() == 0) {
                    TimeWidgetHelper.refresh();
                }
                return false;
            }
            case 3: {
                if (motionEvent.getAction() == 0) {
                    TimeWidgetHelper.refresh();
                }
                return false;
            }
            default: {
                int w = HomeFragment.screenWidth;
                switch (motionEvent.getAction()) {
                    case 0:
                        view.animate().scaleX(0.9f).scaleY(0.9f).alpha(0.8f).setDuration(100L).start();
                        return false;
                    case 1:
                    case 3:
                        // Release restores scale and alpha slightly more slowly than the press
                        // animation, at 120 ms against 100 ms.
                        view.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(120L).start();
                }
                return false;
            }
        }
    }
}
