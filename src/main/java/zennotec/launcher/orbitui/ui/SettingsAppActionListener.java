/*
 * Handles clicks on settings-page controls chosen by actionId: ids 0 and 1 play press feedback and
 * run a deferred action 150 ms later, id 2 restarts the app, and every other id asks for the
 * contacts permission.
 */
package zennotec.launcher.orbitui.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import anim.ViewAnimations;

public final class SettingsAppActionListener implements View.OnClickListener {
    public final SettingsPage page;
    public final int actionId;

    public SettingsAppActionListener(SettingsPage page, int id) {
        this.actionId = id;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsActionRunnable(this, 16, view), 150);
                break;
            case 1:
                ViewAnimations.pressFeedback(view).postDelayed(new ActionRunnable(14, this), 150);
                break;
            case 2:
                SettingsPage activity = this.page; 

                // Restart works by scheduling MainActivity through AlarmManager 100 ms ahead, then
                // ending the process with System.exit(0); if anything throws, the trace is printed
                // and the process keeps running.
                if (Build.VERSION.SDK_INT >= 31) {
                    try {
                        Intent restartIntent = new Intent(activity, MainActivity.class);
                        // From API 31 a PendingIntent must declare its mutability, so
                        // FLAG_IMMUTABLE is set; here the page itself serves as the Context.
                        int flags = PendingIntent.FLAG_IMMUTABLE;
                        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 123456, restartIntent, flags);
                        AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
                        System.exit(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Intent restartIntent = new Intent(activity.activity, MainActivity.class);
                        // Below API 31 the page's activity field is the Context, and
                        // FLAG_CANCEL_CURRENT replaces any pending intent already held for the
                        // same request code.
                        int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                        PendingIntent pendingIntent = PendingIntent.getActivity(activity.activity, 123456, restartIntent, flags);
                        AlarmManager mgr = (AlarmManager) activity.activity.getSystemService(Context.ALARM_SERVICE);
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
                        System.exit(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
            default:
                    // Id 3 and any unlisted id land here; the grant result reaches the page's
                    // permission callback with request code 112.
                    String[] perms4 = new String[]{"android.permission.READ_CONTACTS"};
                    ActivityCompat.requestPermissions(this.page, perms4, 112);
        }
    }
}
