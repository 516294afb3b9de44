package launch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.activities.AppLockerPass;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;
import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;

/**
 * Starts an app's launcher activity for its profile, opening from the tapped view's bounds. A locked
 * app goes through AppLockerPass, which asks for the device credential and then launches it.
 */
public final class AppLauncher {

    private AppLauncher() {
    }

    public static void launchApp(Context context, String packageName, String className, UserHandle userHandle, View view) {
        Rect bounds = null;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            bounds = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        }
        try {
            if (LockedAppsActivity.isLocked(context, packageName)) {
                context.startActivity(new Intent(context, AppLockerPass.class)
                        .putExtra("package_name", packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
            if (userHandle != null && !userHandle.equals(Process.myUserHandle())) {
                // Apps of another profile start through LauncherApps.
                LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                launcherApps.startMainActivity(new ComponentName(packageName, className), userHandle, bounds, null);
                RecentAppsFragment.recordLaunch(context, packageName, className, userHandle);
                return;
            }
            Intent intent;
            if (className == null || className.isEmpty()) {
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent == null) {
                    throw new IllegalStateException("no launch intent");
                }
            } else {
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName(packageName, className));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setSourceBounds(bounds);
            context.startActivity(intent);
            RecentAppsFragment.recordLaunch(context, packageName, className, userHandle);
        } catch (Exception e) {
            Toast.makeText(context, "App not found", Toast.LENGTH_SHORT).show();
        }
    }
}
