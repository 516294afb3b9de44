/*
 * Checks SettingsPage: its settings_rows container holds the hidden-apps and locked-apps rows, and
 * clicking the contact-search switch writes true to contact_search_enabled in MainActivity's
 * preferences. A second test calls SettingsRadioListener directly and traces which radio id stores
 * which sound-effect value under which key.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.orbitui.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    /**
     * Scans only the direct children and matches TextViews whose text equals the label. A Switch
     * is a TextView, so the switch row is found by its own text. Returns null when nothing
     * matches, which assertNotNull reports and which the Switch cast would let through as null.
     */
    private static View findRow(LinearLayout rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof TextView && text.contentEquals(((TextView) row).getText())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void opensWithItsRowsAndASwitchWritesItsPreference() {
        SettingsPage page = Robolectric.buildActivity(SettingsPage.class).setup().get();
        LinearLayout rows = page.findViewById(R.id.settings_rows);
        assertNotNull(findRow(rows, page.getString(R.string.set_hidden_apps)));
        assertNotNull(findRow(rows, page.getString(R.string.set_locked_apps)));
        Switch contactSearch = (Switch) findRow(rows, page.getString(R.string.set_contact_search));
        // The preference starts out false, so the true read after the click comes from the switch.
        assertFalse(MainActivity.getSharedPreferences(page).getBoolean("contact_search_enabled", false));
        contactSearch.performClick();
        assertTrue(MainActivity.getSharedPreferences(page).getBoolean("contact_search_enabled", false));
    }

    @Test
    public void clickSoundOptionsStoreTheirOwnEffect() {
        SettingsPage page = Robolectric.buildActivity(SettingsPage.class).setup().get();
        // The group is never attached to the page; the listener is called directly with a checked
        // id.
        RadioGroup group = new RadioGroup(page);
        // The first argument picks the key: 2 writes click_sound_effect and 1 writes
        // util_sound_effect, as the assertions below trace.
        SettingsRadioListener clickSound = new SettingsRadioListener(2, page);
        clickSound.onCheckedChanged(group, R.id.clickeffect3);
        // The default of -5 makes a missing key show up as -5 rather than as a valid effect.
        // clickeffect3 stores 3, clickeffect5 stores NO_SOUND_EFFECT, and option1 under listener 1
        // stores 0.
        assertEquals(3, MainActivity.getSharedPreferences(page).getInt("click_sound_effect", -5));
        clickSound.onCheckedChanged(group, R.id.clickeffect5);
        assertEquals(ThemeUtils.NO_SOUND_EFFECT, MainActivity.getSharedPreferences(page).getInt("click_sound_effect", -5));
        new SettingsRadioListener(1, page).onCheckedChanged(group, R.id.option1);
        assertEquals(0, MainActivity.getSharedPreferences(page).getInt("util_sound_effect", -5));
    }
}
