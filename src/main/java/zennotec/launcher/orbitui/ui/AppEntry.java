/*
 * Builds the launcher's list of app entries and caches it. reload marks the list not loaded and
 * shows the loading view, then either posts a cache-reuse AppListLoader to the main thread or
 * queues a full load on the single-thread executor. The full load, loadApps, queries every user
 * profile through LauncherApps, drops hidden packages and sorts the rest. It then puts the
 * settings and DIY shortcut entries on top, stores a copy in the shared cache under cacheLock and
 * posts the list back to the main thread. Each AppEntry instance is one row of that list.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.dispatch.RunnableTask;
import app.launcher.home.AppRegistry;
import zennotec.launcher.orbitui.R;

public final class AppEntry {
    public Date installDate;
    public UserHandle userHandle;
    public Drawable icon;
    public String label = "";
    public String packageName = "";
    public String className = "";
    public boolean isSettingsShortcut = false;
    public boolean isDiyShortcut = false;
    /**
     * One worker thread, so full loads queued by reload or by AppListLoader's fallback run one
     * after another, never in parallel.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Last full result, including the two shortcut entries; it stays null until a load finishes
     * and is reset by clearCache.
     */
    public static ArrayList cachedApps = null;
    public static long cacheTimestamp = 0L;
    /**
     * Guards cachedApps and cacheTimestamp as a pair in reload, clearCache and loadApps.
     */
    public static final Object cacheLock = new Object();
    /**
     * Cleared at the start of each reload and set again by AppListLoader once the cached list has
     * been applied.
     */
    public static boolean appListLoaded;

    public final void reload(Context context, boolean forceReload) {
        // The list is marked not loaded and the loading view shown (0 is View.VISIBLE) before
        // either path is chosen.
        appListLoaded = false;
        View view = AppRegistry.loadingView;
        if (view != null) {
            view.setVisibility(0);
        }
        if (!forceReload) {
            synchronized (cacheLock) {
                long currentTimeMillis = System.currentTimeMillis();
                // Reuse the cached list for up to five minutes
                if (cachedApps != null && currentTimeMillis - cacheTimestamp < 300000L) {
                    // Even a cache hit is applied through a post to the main looper rather than
                    // inline. Example: cached at 1,000,000 ms and checked at 1,200,000 ms gives
                    // 200,000 < 300,000, a hit; at 1,400,000 ms the gap is 400,000 and a full load
                    // runs instead.
                    new Handler(Looper.getMainLooper()).post(new AppListLoader(this, context, 0));
                    return;
                }
            }
        }
        // Reached on forceReload, an empty cache or an expired one; the boolean-constructor loader
        // runs loadApps on the executor thread.
        executor.execute(new AppListLoader(this, context, forceReload));
    }

    /**
     * Empties the cache so the next non-forced reload does a full load.
     */
    public static void clearCache() {
        synchronized (cacheLock) {
            cachedApps = null;
            cacheTimestamp = 0L;
        }
    }

    /**
     * Runs on the executor thread. Returns early, with nothing cached or posted, when either
     * system service is missing.
     */
    public static void loadApps(Context context) {
        ArrayList apps = new ArrayList();
        LauncherApps launcherApps = (LauncherApps) context.getSystemService("launcherapps");
        UserManager userManager = (UserManager) context.getSystemService("user");
        if (launcherApps == null || userManager == null) {
            Log.e("PInfo", "LauncherApps or UserManager not available");
            return;
        }
        // Hidden entries are matched by package name, so every launcher activity of a hidden
        // package is left out.
        HashSet hiddenApps = new HashSet(ThemeUtils.getHiddenApps(context));
        UserHandle myUserHandle = android.os.Process.myUserHandle();
        for (UserHandle profile : userManager.getUserProfiles()) {
            try {
                // A null package asks for all launcher activities in that profile; a failure for
                // one profile is logged and the other profiles still load.
                List<LauncherActivityInfo> activityList = launcherApps.getActivityList(null, profile);
                if (activityList != null) {
                    for (LauncherActivityInfo launcherActivityInfo : activityList) {
                        // Per-activity try, so one bad entry is logged and skipped without losing
                        // the rest of the profile.
                        try {
                            String appPackageName = launcherActivityInfo.getComponentName().getPackageName();
                            if (!hiddenApps.contains(appPackageName)) {
                                AppEntry appEntry = new AppEntry();
                                String appLabel = launcherActivityInfo.getLabel().toString();
                                // Entries from any profile other than this process's user get a
                                // suffix, e.g. "Maps" in a second profile becomes "Maps (Clone)",
                                // so one package can appear once per profile.
                                if (profile.equals(myUserHandle)) {
                                    appEntry.label = appLabel;
                                } else {
                                    appEntry.label = appLabel + " (Clone)";
                                }
                                appEntry.packageName = appPackageName;
                                appEntry.className = launcherActivityInfo.getComponentName().getClassName();
                                // Icons stay null here; in this method only the two shortcut
                                // entries get a drawable.
                                appEntry.icon = null;
                                appEntry.installDate = new Date(launcherActivityInfo.getFirstInstallTime());
                                appEntry.userHandle = profile;
                                apps.add(appEntry);
                            }
                        } catch (Exception e) {
                            Log.w("PInfo", "Error processing activity info", e);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("PInfo", "Error getting apps for profile " + profile, e);
            }
        }
        // The preference defaults to true. When it is true, entries are ordered by their labels
        // through AppLabelExtractor. Otherwise the comparator is given whole entries.
        if (MainActivity.getSharedPreferences(context).getBoolean("alpha_date_list", true)) {
            Collections.sort(apps, Comparator.comparing(new AppLabelExtractor(), new sorting.AppNameComparator(5)));
        } else {
            Collections.sort(apps, new sorting.AppNameComparator(6));
        }
        AppEntry settingsEntry = new AppEntry();
        settingsEntry.label = context.getString(R.string.orbit_settings);
        settingsEntry.packageName = "orbit_settings_shortcut";
        settingsEntry.className = "";
        settingsEntry.userHandle = android.os.Process.myUserHandle();
        settingsEntry.isSettingsShortcut = true;
        settingsEntry.icon = context.getDrawable(R.drawable.ic_settings);
        AppEntry diyEntry = new AppEntry();
        diyEntry.label = context.getString(R.string.diy_app_name);
        diyEntry.packageName = "orbit_diy_shortcut";
        diyEntry.className = "";
        diyEntry.userHandle = android.os.Process.myUserHandle();
        diyEntry.isDiyShortcut = true;
        diyEntry.icon = context.getDrawable(R.drawable.ic_diy);
        // Inserted after sorting so the shortcuts stay on top: [A, B] becomes [diy, A, B] and then
        // [settings, diy, A, B].
        apps.add(0, diyEntry);
        apps.add(0, settingsEntry);
        synchronized (cacheLock) {
            // The cache gets its own list holding the same AppEntry objects, so later changes to
            // the posted list don't change the cache's order or size.
            cachedApps = new ArrayList<>(apps);
            cacheTimestamp = System.currentTimeMillis();
        }
        // The finished list is handed back on the main thread.
        new Handler(Looper.getMainLooper()).post(new RunnableTask(apps, 13, context));
    }
}
