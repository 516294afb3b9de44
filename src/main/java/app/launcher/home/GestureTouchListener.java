/*
 * Touch handler that feeds every event on its view into a GestureDetector built from the
 * controller's context and a GestureHandler.
 */
package app.launcher.home;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.orbitui.ui.GestureHandler;

public final class GestureTouchListener implements View.OnTouchListener {
    public final HomeAppsController controller;
    public final GestureDetector detector;

    public GestureTouchListener(HomeAppsController controller) {
        this.controller = controller;
        this.detector = new GestureDetector(controller.context, new GestureHandler(3, this));
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.detector.onTouchEvent(motionEvent);
        // Always returns true, whatever the detector reports, so the view keeps receiving the rest
        // of each gesture.
        return true;
    }
}
