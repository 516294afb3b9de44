/*
 * Tests two ways into DialerActivity. The first registers another phone app for DIAL with tel
 * data, types a number on dial_keypad, erases one digit and presses call. It expects a DIAL intent
 * with that number addressed to the other app's component. The second clicks the first slot of a
 * BottomWidgetFragment hosted in a bare FragmentActivity, expects a DIAL that resolves to
 * DialerActivity, and then opens DialerActivity with a tel URI to see the number shown.
 */
package zennotec.launcher.orbitui.ui.dialer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.launcher.home.BottomWidgetFragment;
import zennotec.launcher.orbitui.R;

@RunWith(RobolectricTestRunner.class)
public class DialerActivityTest {
    @Test
    public void typedNumberIsHandedToThePhoneApp() throws Exception {
        // Another phone app that answers DIAL with a number.
        ComponentName phone = new ComponentName("com.example.phone", "com.example.phone.Dial");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(phone);
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The DEFAULT category and the tel scheme let an implicit DIAL with a tel: URI resolve to
        // this activity.
        filter.addDataScheme("tel");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(phone, filter);
        DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
        GridLayout keypad = dialer.findViewById(R.id.dial_keypad);
        // Keys are laid out as "123456789*0#".
        keypad.getChildAt(0).performClick();
        keypad.getChildAt(1).performClick();
        keypad.getChildAt(2).performClick();
        dialer.findViewById(R.id.dial_erase).performClick();
        keypad.getChildAt(10).performClick();
        dialer.findViewById(R.id.dial_call).performClick();
        Intent dial = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:120", dial.getDataString());
        // The call goes to the other phone app by explicit component, not to this app's own
        // dialer.
        assertEquals(phone, dial.getComponent());
    }

    @Test
    public void homePhoneActionOpensTheAppsOwnDialer() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        FragmentActivity home = controller.get();
        // The theme is set before setup so the fragment's views inflate with the launcher theme's
        // attributes.
        home.setTheme(R.style.AppTheme_Launcher);
        controller.setup();
        BottomWidgetFragment bottom = new BottomWidgetFragment();
        // commitNow attaches the fragment and creates its views at once, so its slots exist before
        // the click.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bottom).commitNow();

        // The first bottom slot holds no app, so it runs the phone action.
        bottom.slots[0].performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Resolving the intent through the package manager shows that the app's own DialerActivity
        // answers DIAL.
        assertEquals(DialerActivity.class.getName(), dial.resolveActivity(home.getPackageManager()).getClassName());

        // A number that comes with DIAL stands ready to call.
        DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class,
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5551234"))).setup().get();
        // The number is shown without its tel: scheme.
        assertEquals("5551234", ((TextView) dialer.findViewById(R.id.dial_number)).getText().toString());
    }
}
