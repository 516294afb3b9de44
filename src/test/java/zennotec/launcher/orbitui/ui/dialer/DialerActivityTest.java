package zennotec.launcher.orbitui.ui.dialer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.orbitui.R;

@RunWith(RobolectricTestRunner.class)
public class DialerActivityTest {
    @Test
    public void typedNumberIsHandedToThePhoneApp() {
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
    }
}
