/*
 * Sets the activity's navigation bar colour to transparent when the dialog it listens to is
 * dismissed, but only while the activity still has a window and is neither finishing nor
 * destroyed.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;

public final class NavigationBarDismissListener implements DialogInterface.OnDismissListener {
    public final Activity activity;
    public NavigationBarDismissListener(Activity activity){
        this.activity = activity;
    }

    public final void onDismiss(DialogInterface dialogInterface) {

        // This runs after the dialog is fully closed
        if (activity.getWindow() != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }

    }
}
