/*
 * Checks that HiddenAppsActivity shows its list only after the device credential is confirmed.
 * Setup makes the keyguard secure and stores one hidden package in the default preferences. Each
 * test builds the activity, takes the credential request it started for a result, and answers it
 * through the shadow activity. RESULT_OK fills apps_cont with one child for the one hidden
 * package; RESULT_CANCELED finishes the activity and leaves the container empty.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.preference.PreferenceManager;

import com.nex3z.flowlayout.FlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import zennotec.launcher.orbitui.R;

@RunWith(RobolectricTestRunner.class)
public class HiddenAppsActivityTest {

    @Before
    public void secureLockAndOneHiddenApp() {
        Context context = RuntimeEnvironment.getApplication();
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Both flags are set, so the activity finds a secure lock whichever of the two
        // KeyguardManager checks it makes.
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setIsDeviceSecure(true);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("hidden_apps_list", "[\"com.example.hidden\"]").commit();
    }

    @Test
    public void listShowsOnlyAfterTheDeviceCredential() {
        HiddenAppsActivity activity = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();
        FlowLayout apps = activity.findViewById(R.id.apps_cont);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The credential request must come back with request code 122, which is the code the
        // activity's result handling is tested against.
        assertEquals(122, request.requestCode);
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, request.intent.getAction());
        // Nothing is shown while the request is still open.
        assertEquals(0, apps.getChildCount());
        // Delivers the result to the activity as if the credential screen had returned it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(1, apps.getChildCount());
    }

    @Test
    public void aRefusedCredentialClosesTheScreen() {
        HiddenAppsActivity activity = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(0, ((FlowLayout) activity.findViewById(R.id.apps_cont)).getChildCount());
    }
}
