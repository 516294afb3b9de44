/*
 * Robolectric tests for the home-screen app slots. Each test writes a JSON array of slot strings
 * under home_apps_list in the default SharedPreferences and attaches a HomeAppsController to a
 * launcher-themed activity. It then taps a slot, hides its app, or saves and renames a folder, and
 * checks the started intent, the slot views and readSlots. A last test covers the letter index of
 * the folder app picker.
 */
package app.launcher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import billing.BillingManager;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.NewBillingPage;

@RunWith(RobolectricTestRunner.class)
public class HomeAppsControllerTest {

    @Test
    public void tappingAHomeAppLaunchesIt() {
        // The theme is set between get and setup, before any view is created, so layouts that use
        // launcher theme attributes can inflate.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        FragmentActivity activity = controller.get();
        activity.setTheme(R.style.AppTheme_Launcher);
        controller.setup();
        // An app slot is TAG_APP//package//class//user, where user is the handle's own string
        // form.
        String app = "TAG_APP//com.example.notes//com.example.notes.Main//" + Process.myUserHandle();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("home_apps_list", new JSONArray(Arrays.asList(app, HomeAppsController.EMPTY_SLOT)).toString())
                .commit();
        HomeAppsController home = new HomeAppsController();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // container is static and holds one child per stored slot, the empty slot included.
        assertEquals(2, HomeAppsController.container.getChildCount());
        View slot = HomeAppsController.container.getChildAt(0);
        assertEquals("com.example.notes", slot.getContentDescription());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap.
        slot.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        slot.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));

        // The launch is read from the application's record of started activities.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.notes", started.getComponent().getPackageName());
        assertEquals("com.example.notes.Main", started.getComponent().getClassName());
        // The tap also sets the static flag for the home page's resume animation.
        assertTrue(HomeFragment.resumeAnimationPending);
    }

    @Test
    public void hidingAHomeAppTakesItOffTheGridAndTheAppList() throws Exception {
        // Prime as a buyer gets it: the store owns the purchase and the billing page stores it.
        Purchase purchase = new Purchase("{\"productId\":\"" + BillingManager.PRODUCT_ONE_TIME
                + "\",\"purchaseState\":0,\"acknowledged\":true,\"purchaseToken\":\"t1\"}", "sig");
        BillingClient.setTestPurchases(BillingClient.ProductType.INAPP, Collections.singletonList(purchase));
        Robolectric.buildActivity(NewBillingPage.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // With the test purchases cleared after the page's setup, prime can come only from what
        // that setup kept.
        BillingClient.setTestPurchases(BillingClient.ProductType.INAPP, null);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        FragmentActivity activity = controller.get();
        activity.setTheme(R.style.AppTheme_Launcher);
        controller.setup();
        String app = "TAG_APP//com.example.notes//com.example.notes.Main//" + Process.myUserHandle();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("home_apps_list", new JSONArray(Collections.singletonList(app)).toString()).commit();
        // The app list as a load five minutes ago left it, with the app in it.
        AppEntry notes = new AppEntry();
        notes.packageName = "com.example.notes";
        // installedApps is replaced with a raw list that holds only this app.
        AppRegistry.installedApps = new ArrayList(Collections.singletonList(notes));
        HomeAppsController home = new HomeAppsController();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

        // packageName names the app that the menu action works on; the test expects action 1 to
        // hide it.
        home.packageName = "com.example.notes";
        new AppActionClickListener(home, new Dialog(activity), 1).onClick(null);
        // Waiting on an empty task on AppEntry.executor and then idling the main looper lets the
        // hide and its main-thread follow-up finish.
        AppEntry.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        for (Object entry : AppRegistry.installedApps) {
            assertNotEquals("com.example.notes", ((AppEntry) entry).packageName);
        }
        // The slot's view now has an empty content description, so it no longer names the app.
        assertEquals("", HomeAppsController.container.getChildAt(0).getContentDescription());
    }

    @Test
    public void savingAFolderStoresItsAppsInTheSlot() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        FragmentActivity activity = controller.get();
        activity.setTheme(R.style.AppTheme_Launcher);
        controller.setup();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("home_apps_list", new JSONArray(Arrays.asList("TAG_FOLDER//Work//", HomeAppsController.EMPTY_SLOT)).toString())
                .commit();
        HomeAppsController home = new HomeAppsController();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

        // The folder keeps its prefix and name, and the entries are joined with ,, after it, e.g.
        // TAG_FOLDER//Work// + first + ,, + second; each entry is stored as given, with or without
        // the APP_PACK prefix.
        home.setHomeApps(0, new java.util.ArrayList<>(Arrays.asList("APP_PACK//a.b//a.b.C//Ab//u0", "c.d//c.d.E//u0")));

        assertEquals("TAG_FOLDER//Work//APP_PACK//a.b//a.b.C//Ab//u0,,c.d//c.d.E//u0", home.readSlots().get(0));
        // Slots other than the index passed keep their stored value.
        assertEquals(HomeAppsController.EMPTY_SLOT, home.readSlots().get(1));

        android.widget.EditText name = new android.widget.EditText(activity);
        name.setText("Projects");
        // Action 2 with the EditText renames slot 0's folder to the EditText's text and leaves the
        // app part unchanged.
        new DialogClickListener(home, name, 0, new android.app.Dialog(activity), 2).onClick(name);
        assertEquals("TAG_FOLDER//Projects//APP_PACK//a.b//a.b.C//Ab//u0,,c.d//c.d.E//u0", home.readSlots().get(0));
    }

    @Test
    public void folderPickersLetterIndexPassesOverAnEmptyLabel() {
        AppEntry unnamed = new AppEntry();
        unnamed.label = "";
        AppEntry notes = new AppEntry();
        notes.label = "notes";
        // apps is set directly, with no binding, before the section queries run.
        FolderAppListAdapter adapter = new FolderAppListAdapter();
        adapter.apps = new ArrayList(Arrays.asList(unnamed, notes));
        // The empty label adds no section; notes gives the upper-case letter N.
        assertEquals(Arrays.asList("N"), Arrays.asList(adapter.getSections()));
        // Section 0 points at index 1, the first label starting with N, skipping the unnamed entry
        // at 0.
        assertEquals(1, adapter.getPositionForSection(0));
    }
}
