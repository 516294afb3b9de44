/*
 * Calls PowerStateReceiver.onReceive directly with the application context and checks which
 * activity starts. A power connect opens ChargingActivity and sets skip_vault_once, a disconnect
 * finishes the running ChargingActivity, and other actions or a null intent start nothing.
 */
package app.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.charging.ChargingActivity;

@RunWith(RobolectricTestRunner.class)
public class PowerStateReceiverTest {
    @Test
    public void chargingOpensChargingActivityAndUnpluggingClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        new PowerStateReceiver().onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargingActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(MainActivity.getSharedPreferences(app).getBoolean("skip_vault_once", false));

        // Built from the receiver's own intent, so the running instance is the one it launched.
        ChargingActivity charging = Robolectric.buildActivity(ChargingActivity.class, started).setup().get();
        assertFalse(charging.isFinishing());
        new PowerStateReceiver().onReceive(app, new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertTrue(charging.isFinishing());
    }

    @Test
    public void otherActionsStartNothing() {
        Application app = RuntimeEnvironment.getApplication();
        new PowerStateReceiver().onReceive(app, new Intent(Intent.ACTION_BATTERY_LOW));
        new PowerStateReceiver().onReceive(app, null);
        // getNextStartedActivity gives null when nothing was started, so neither call above
        // started anything.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
