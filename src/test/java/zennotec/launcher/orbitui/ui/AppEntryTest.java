/*
 * Checks that AppEntry's reload fills AppRegistry.installedApps from LauncherApps: two shortcut
 * entries first, hidden packages left out, and the rest ordered by label or by first install time.
 * Setup installs three packages in the shadow package manager and lists each as a launcher
 * activity. It stores one of them in the hidden list in the default shared preferences, then
 * clears AppEntry's cache. The load helper starts the reload, waits for AppEntry.executor, then
 * idles the main looper before reading the registry. addLauncherActivity is static so
 * IconPackActivity2Test can list an app for another user.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.launcher.home.AppRegistry;

@RunWith(RobolectricTestRunner.class)
public class AppEntryTest {
    private Context context;

    @Before
    public void installApps() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The install times make the two orders differ: by name alpha comes before zeta, but
        // newest first puts zeta (3000) before alpha (1000). Secret (2000) would land between them
        // in either order if hiding failed.
        addApp("com.example.zeta", 3000L);
        addApp("com.example.alpha", 1000L);
        addApp("com.example.secret", 2000L);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("hidden_apps_list", "[\"com.example.secret\"]").commit();
        // Called after the apps and the hidden list are in place, so every test's reload begins
        // from a cleared cache.
        AppEntry.clearCache();
    }

    @Test
    public void loadsLauncherAppsSortedWithoutHiddenOnes() throws Exception {
        // The default order is by label, which here is the package name, so alpha precedes zeta,
        // and secret is absent because it is on the hidden list.
        assertEquals(Arrays.asList("orbit_settings_shortcut", "orbit_diy_shortcut", "com.example.alpha", "com.example.zeta"), load());
        assertTrue(AppEntry.appListLoaded);
    }

    @Test
    public void sortsNewestFirstWhenDateOrderIsChosen() throws Exception {
        // This flag lives in MainActivity's preferences, while the hidden list lives in the
        // default ones. Setting it to false picks install-time order, newest first.
        MainActivity.getSharedPreferences(context).edit().putBoolean("alpha_date_list", false).commit();
        assertEquals(Arrays.asList("orbit_settings_shortcut", "orbit_diy_shortcut", "com.example.zeta", "com.example.alpha"), load());
    }

    private List<String> load() throws Exception {
        new AppEntry().reload(context, true);
        // Queues an empty task behind the reload and waits up to 10 seconds for it, so the
        // background work queued earlier has had its turn. A timeout throws and fails the test
        // instead of hanging it.
        AppEntry.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        // Runs whatever the background work posted back to the main thread; the registry is read
        // only after this.
        shadowOf(Looper.getMainLooper()).idle();
        // Under Robolectric a launcher activity's label is its package name, so entries are named
        // by package: the two launcher shortcuts, then the apps in the chosen order.
        List<String> packages = new ArrayList<>();
        for (Object app : AppRegistry.installedApps) {
            // installedApps holds plain Objects, so each entry is cast to AppEntry to read its
            // package.
            packages.add(((AppEntry) app).packageName);
        }
        return packages;
    }

    private void addApp(String packageName, long installTime) throws Exception {
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.packageName = packageName;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.firstInstallTime = installTime;
        packageInfo.applicationInfo = applicationInfo;
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
        addLauncherActivity(context, applicationInfo, Process.myUserHandle());
    }

    /** Lists the app's activity packageName.Main in LauncherApps for the given user. */
    static void addLauncherActivity(Context context, ApplicationInfo applicationInfo, UserHandle user) throws Exception {
        ActivityInfo activityInfo = new ActivityInfo();
        activityInfo.packageName = applicationInfo.packageName;
        activityInfo.name = applicationInfo.packageName + ".Main";
        activityInfo.applicationInfo = applicationInfo;
        // LauncherActivityInfo and the classes its constructor takes are not public SDK API, so
        // they are built by reflection. The IncrementalStatesInfo is given (false, 1f, 0L) in the
        // order its constructor declares them.
        Class<?> statesClass = Class.forName("android.content.pm.IncrementalStatesInfo");
        Object states = ReflectionHelpers.callConstructor(statesClass,
                ClassParameter.from(boolean.class, false), ClassParameter.from(float.class, 1f), ClassParameter.from(long.class, 0L));
        Class<?> internalClass = Class.forName("android.content.pm.LauncherActivityInfoInternal");
        Object internal = ReflectionHelpers.callConstructor(internalClass,
                ClassParameter.from(ActivityInfo.class, activityInfo), ClassParameter.from(statesClass, states), ClassParameter.from(UserHandle.class, user));
        LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context), ClassParameter.from(internalClass, internal));
        // The activity is registered only under the given user, so a test passing another
        // UserHandle gets an app that only that profile lists.
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(user, info);
    }
}
