/*
 * Checks that AppLauncher.launchApp sends packages listed under APP_LOCKER in default shared
 * preferences to AppLockerPass, with the package name as an extra, and starts other packages at
 * their own class. A second test mounts the AppRegistry drawer over a one-app list and taps its
 * row, showing that a drawer tap takes the same gated path.
 */
package launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;

import app.launcher.home.AppRegistry;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.activities.AppLockerPass;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {
    @Test
    public void lockedAppGoesThroughTheCredentialGate() {
        Application app = RuntimeEnvironment.getApplication();
        // APP_LOCKER holds a JSON array of locked package names.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("APP_LOCKER", "[\"com.example.bank\"]").commit();

        // The last two arguments are left null in both calls.
        AppLauncher.launchApp(app, "com.example.bank", "com.example.bank.Main", null, null);
        Intent gate = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockerPass.class.getName(), gate.getComponent().getClassName());
        assertEquals("com.example.bank", gate.getStringExtra("package_name"));

        AppLauncher.launchApp(app, "com.example.chess", "com.example.chess.Main", null, null);
        // com.example.chess is not in the locked list, so its own class is started with no gate.
        assertEquals("com.example.chess.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerTapOnALockedAppGoesThroughTheGate() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        FragmentActivity activity = controller.get();
        activity.setTheme(R.style.AppTheme_Launcher);
        controller.setup();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("APP_LOCKER", "[\"com.example.bank\"]").commit();
        AppEntry bank = new AppEntry();
        bank.label = "Bank";
        bank.packageName = "com.example.bank";
        bank.className = "com.example.bank.Main";
        bank.userHandle = Process.myUserHandle();
        // The drawer lists what the static installedApps holds, so this becomes its only row.
        AppRegistry.installedApps = new ArrayList(Collections.singletonList(bank));
        AppRegistry drawer = new AppRegistry();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, drawer).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        drawer.appsList.getChildAt(0).performClick();
        // The start is read from the application's shadow, not the activity's.
        Intent gate = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(AppLockerPass.class.getName(), gate.getComponent().getClassName());
        assertEquals("com.example.bank", gate.getStringExtra("package_name"));
    }
}
