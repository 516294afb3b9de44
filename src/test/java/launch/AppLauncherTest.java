package launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zennotec.launcher.orbitui.ui.activities.AppLockerPass;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {
    @Test
    public void lockedAppGoesThroughTheCredentialGate() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("APP_LOCKER", "[\"com.example.bank\"]").commit();

        AppLauncher.launchApp(app, "com.example.bank", "com.example.bank.Main", null, null);
        Intent gate = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockerPass.class.getName(), gate.getComponent().getClassName());
        assertEquals("com.example.bank", gate.getStringExtra("package_name"));

        AppLauncher.launchApp(app, "com.example.chess", "com.example.chess.Main", null, null);
        assertEquals("com.example.chess.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
