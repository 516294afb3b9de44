package intents;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starting activities that may not exist on the device: each helper reports whether one started.
 */
public final class TaskUtils {
    private TaskUtils() {
    }

    /** Starts the intent (as a new task when the context is not an activity); false when nothing handles it. */
    public static boolean tryStartActivity(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.d("TaskUtils", "cannot start " + intent + ": " + e.getMessage());
            return false;
        }
    }

    /** Opens the launcher activity of the package; false when it is not installed or has none. */
    public static boolean tryLaunchPackage(Context context, String packageName) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return launch != null && tryStartActivity(context, launch);
    }
}
