/*
 * Every package event, in any profile, funnels into changed, which posts a single ModeAction 0 to
 * the main thread one second later. The static instance field is the gate while that reload is
 * pending. registered is separate: it makes register run only once, so only one callback is ever
 * attached.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;

/**
 * Watches app installs, removals and updates in every profile and reloads the app list once per
 * burst of changes: instance is the listener whose reload is queued (ModeAction 0 clears it after
 * reloading), so changes arriving meanwhile queue nothing more.
 */
public final class AppListener extends LauncherApps.Callback {
    public static AppListener instance;
    public static AppListener registered;
    public final Context context;

    public AppListener(Context context) {
        // The application context is kept because the registered listener lives as long as the
        // process.
        this.context = context.getApplicationContext();
    }

    /** Registers the watcher once for the process. */
    public static synchronized void register(Context context) {
        // A second call does nothing, even with another context. If the service is unavailable,
        // nothing is registered and a later call tries again.
        if (registered != null) {
            return;
        }
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        if (launcherApps != null) {
            registered = new AppListener(context);
            // Callbacks arrive on the main looper, the same thread changed posts to, so the check
            // and set of instance always run on one thread.
            launcherApps.registerCallback(registered, new Handler(Looper.getMainLooper()));
        }
    }

    public final void changed() {
        if (instance != null) {
            return;
        }
        instance = this;
        // With a one-second delay, a burst of five events inside that second starts one reload; an
        // event arriving after instance is cleared starts another.
        new Handler(Looper.getMainLooper()).postDelayed(new ModeAction(context, 0), 1000);
    }

    @Override
    public final void onPackageRemoved(String packageName, UserHandle user) {
        changed();
    }

    @Override
    public final void onPackageAdded(String packageName, UserHandle user) {
        changed();
    }

    @Override
    public final void onPackageChanged(String packageName, UserHandle user) {
        changed();
    }

    @Override
    public final void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
        changed();
    }

    @Override
    public final void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
        changed();
    }
}
