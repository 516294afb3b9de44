/*
 * Mounts HomeFragment in a bare FragmentActivity under the launcher theme and checks the home
 * screen it builds: the ring and dial images, the three child fragments under their tags, the
 * pulse rings and the free-slot grid, all read through static fields the fragment fills. It then
 * drives one bottom-slot app pick from end to end. The click starts AppPickerActivity for a
 * result, Robolectric feeds a result back, and the test reads what the app saved in its shared
 * preferences.
 */
package app.launcher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import widget.InfoWidgetFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void homeScreenShowsDialWidgetsAndHomeApps() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        FragmentActivity activity = controller.get();
        // The theme is set between build and setup so it is in place before onCreate runs; views
        // created before a later setTheme would keep the default theme.
        activity.setTheme(R.style.AppTheme_Launcher);
        controller.setup();
        // No weather city, so the top widget fetches nothing.
        MainActivity.getSharedPreferences(activity).edit().putString("weather_city", "").commit();
        HomeFragment home = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // Runs main-thread work the fragment posted while attaching, so the child fragments and
        // views exist before the asserts read them.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(HomeFragment.ringImage);
        assertNotNull(HomeFragment.dialImage);
        assertEquals(View.VISIBLE, HomeFragment.homeContainer.getVisibility());
        // Weather is off by default, so the home apps fill the container; the widgets sit above and below.
        assertTrue(home.getChildFragmentManager().findFragmentByTag("HOME_CONTAINER") instanceof HomeAppsController);
        assertTrue(home.getChildFragmentManager().findFragmentByTag("TOP_WIDGET") instanceof InfoWidgetFragment);
        assertTrue(home.getChildFragmentManager().findFragmentByTag("BOTTOM_WIDGET") instanceof BottomWidgetFragment);
        // Pulse rings are on by default.
        assertNotNull(HomeFragment.pulsator);
        assertEquals(HomeFragment.pulseContainer, HomeFragment.pulsator.getParent());
        assertEquals(3, HomeFragment.pulsator.count);
        // A fresh home grid has its free slots.
        assertEquals(HomeAppsController.SLOT_COUNT, HomeAppsController.container.getChildCount());

        // A bottom slot's app pick comes back to the slot that asked and is saved, while the top
        // widget's location question is still unanswered.
        BottomWidgetFragment bottom = (BottomWidgetFragment) home.getChildFragmentManager().findFragmentByTag("BOTTOM_WIDGET");
        new PickerClickListener(1, 0, bottom, new Dialog(activity)).onClick(HomeFragment.homeContainer);
        // Takes the queued start-for-result; receiveResult below matches on this same intent to
        // route the reply back to the requester.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("package_name", "com.example.calc").putExtra("class_name", "com.example.calc.Main"));
        // The pick is stored as package and class, each followed by "//"; the key's suffix 1 is
        // the first argument given to PickerClickListener.
        assertEquals("com.example.calc//com.example.calc.Main//", MainActivity.getSharedPreferences(activity).getString("bottom_slot_app_1", null));
    }
}
