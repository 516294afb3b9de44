/*
 * Touch handler for a home app item that tells taps apart from long presses and drags. On down it
 * schedules a LongPressRunnable and records the time and the raw position on the controller. A
 * move past touchSlop or a cancel removes that runnable. An up removes it too, and launches the
 * app if the press was short and stayed still. The controller's fields carry this state between
 * events, and the one-slot array lets a later event cancel the runnable posted on down.
 */
package app.launcher.home;

import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import zennotec.launcher.orbitui.ui.ThemeUtils;
import launch.AppLauncher;

public final class LongPressTouchListener implements View.OnTouchListener {
    public final HomeAppsController controller;
    public final RelativeLayout itemLayout;
    /**
     * One-slot holder for the pending long-press runnable. Slot 0 is replaced on every down.
     */
    public final Runnable[] pendingLongPress;
    public final String packageName;
    public final String className;
    public final int index;
    public final UserHandle userHandle;
    public final int touchSlop;

    public LongPressTouchListener(HomeAppsController controller, RelativeLayout itemLayout, Runnable[] pendingLongPress, String packageName, String className, int index, UserHandle userHandle, int touchSlop) {
        this.controller = controller;
        this.itemLayout = itemLayout;
        this.pendingLongPress = pendingLongPress;
        this.packageName = packageName;
        this.className = className;
        this.index = index;
        this.userHandle = userHandle;
        this.touchSlop = touchSlop;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        HomeAppsController homeAppsController = this.controller;
        int action = motionEvent.getAction();
        Runnable[] runnableArr = this.pendingLongPress;
        String str = this.packageName;
        String str2 = this.className;
        UserHandle userHandle = this.userHandle;
        boolean handled = true;
        // Action codes: 0 is down, 1 is up, 2 is move and 3 is cancel. Any other action returns
        // false.
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    if (action == 3) {
                        homeAppsController.handler.removeCallbacks(runnableArr[0]);
                        return handled;
                    }
                } else {
                    float fAbs = Math.abs(motionEvent.getRawX() - homeAppsController.downRawX);
                    float fAbs2 = Math.abs(motionEvent.getRawY() - homeAppsController.downRawY);
                    float slop = this.touchSlop;
                    // Within the slop on both axes, the move is consumed and the long press stays
                    // pending. For example, a slop of 8 with a drift of 5 px keeps it pending.
                    if (!(fAbs > slop) && !(fAbs2 > slop)) {
                        return handled;
                    }
                    homeAppsController.handler.removeCallbacks(runnableArr[0]);
                    homeAppsController.movedPastSlop = true;
                }
                // Past the slop, the long press is cancelled and the move returns false.
                handled = false;
            } else {
                // The up time is stored before the tap check, so the 600 ms window runs from the
                // down: a 450 ms press launches and a 700 ms press does not.
                homeAppsController.lastUpTime = System.currentTimeMillis();
                homeAppsController.handler.removeCallbacks(runnableArr[0]);
                // A short tap without movement launches the app
                if (!homeAppsController.movedPastSlop && homeAppsController.lastUpTime - homeAppsController.lastDownTime < 600L) {
                    HomeFragment.resumeAnimationPending = true;
                    AppLauncher.launchApp(homeAppsController.context, str, str2, userHandle, view);
                }
            }
            return handled;
        }
        homeAppsController.movedPastSlop = false;
        homeAppsController.lastDownTime = System.currentTimeMillis();
        LongPressRunnable longPressRunnable = new LongPressRunnable(homeAppsController, this.itemLayout, str, str2, this.index, userHandle);
        runnableArr[0] = longPressRunnable;
        // The delay is ThemeUtils.longPressTimeout. The runnable fires unless a move past the
        // slop, an up or a cancel removes it first.
        homeAppsController.handler.postDelayed(longPressRunnable, ThemeUtils.longPressTimeout);
        homeAppsController.downRawX = motionEvent.getRawX();
        homeAppsController.downRawY = motionEvent.getRawY();
        return handled;
    }
}
