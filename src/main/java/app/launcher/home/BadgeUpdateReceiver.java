/*
 * Broadcast receiver whose behaviour depends on mode. Mode 0 reads badge-update extras and posts
 * work to the activity's UI thread. Any other mode refreshes the controller's home apps.
 */
package app.launcher.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.dispatch.RunnableTask;

public final class BadgeUpdateReceiver extends BroadcastReceiver {
    public final int mode;
    public final HomeAppsController controller;

    public BadgeUpdateReceiver(HomeAppsController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                // The receiver does nothing without an intent or once the controller has no
                // activity, because all its work is posted through that activity.
                if (intent == null || this.controller.getActivity() == null) {
                    return;
                }
                // A true refresh_all_badges takes precedence over package_name. With neither
                // extra, nothing happens.
                if (intent.getBooleanExtra("refresh_all_badges", false)) {
                    this.controller.getActivity().runOnUiThread(new TaskRunnable(3, this));
                } else if (intent.hasExtra("package_name")) {
                    String stringExtra = intent.getStringExtra("package_name");
                    this.controller.getActivity().runOnUiThread(new RunnableTask(this, 26, stringExtra));
                }
                break;
            default:
                // The refresh runs only when context is non-null and the controller is added.
                if (context != null) {
                    HomeAppsController homeAppsController = this.controller;
                    if (homeAppsController.isAdded()) {
                        homeAppsController.refreshHomeApps();
                        break;
                    }
                }
                break;
        }
    }
}
