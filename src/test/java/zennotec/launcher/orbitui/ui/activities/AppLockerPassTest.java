/*
 * Checks that AppLockerPass, started with a package_name extra, launches that package only after
 * the device credential is confirmed. Setup makes the keyguard secure and installs LOCKED with a
 * MAIN/LAUNCHER activity named LOCKED.Main, so a launch intent for the package can be resolved.
 * The tests answer the credential request with OK or cancel, or turn the keyguard off so no
 * request is made. In every case the activity finishes.
 */
package zennotec.launcher.orbitui.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppLockerPassTest {
    private static final String LOCKED = "com.example.locked";

    @Before
    public void secureLockAndALockedApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setIsDeviceSecure(true);
        PackageInfo info = new PackageInfo();
        info.packageName = LOCKED;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = LOCKED;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(LOCKED, LOCKED + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity has to be known to the package manager before an intent filter can be
        // attached to it, so this call comes first.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private AppLockerPass start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppLockerPass.class).putExtra("package_name", LOCKED);
        return Robolectric.buildActivity(AppLockerPass.class, intent).setup().get();
    }

    @Test
    public void lockedAppOpensOnlyAfterTheCredential() {
        AppLockerPass pass = start();
        ShadowActivity.IntentForResult request = shadowOf(pass).getNextStartedActivityForResult();
        // The request code must be 122, the same code HiddenAppsActivity uses in its test.
        assertEquals(122, request.requestCode);
        shadowOf(pass).receiveResult(request.intent, Activity.RESULT_OK, null);
        Intent launched = shadowOf(pass).getNextStartedActivity();
        // The launch targets the locked package, found through its launcher filter.
        assertEquals(LOCKED, launched.getComponent().getPackageName());
        assertTrue(pass.isFinishing());
    }

    @Test
    public void refusedCredentialLaunchesNothing() {
        AppLockerPass pass = start();
        ShadowActivity.IntentForResult request = shadowOf(pass).getNextStartedActivityForResult();
        shadowOf(pass).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // The credential request is the only activity started.
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, shadowOf(pass).getNextStartedActivity().getAction());
        // After the credential request, nothing else was started: the locked app is not launched.
        assertNull(shadowOf(pass).getNextStartedActivity());
        assertTrue(pass.isFinishing());
    }

    @Test
    public void withoutASecureLockScreenTheAppOpensAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // Only the keyguard flag is cleared; device-secure stays true from setup, and that alone
        // is enough to skip the credential.
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(false);
        AppLockerPass pass = start();
        // Without a credential request, the first started activity is already the locked app.
        assertEquals(LOCKED, shadowOf(pass).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(pass.isFinishing());
    }
}
