/*
 * Seeds a bound app widget with id 7 and a saved page entry, then mounts WidgetPageFragment and
 * follows that widget through restore, resize and removal. The page's content view holds the
 * widget list at child 0 and a menu button at child 1; edit mode is a static flag that the menu
 * popup turns on. Row holders are fetched again after each idle because rebinding can replace
 * them, and the store is read back after each step to check what was saved.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.launcher.home.WidgetHolder;
import storage.HomeAppsStore;
import zennotec.launcher.orbitui.ui.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class WidgetPageFragmentTest {

    @Test
    public void storedWidgetIsRestoredResizedAndRemoved() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A widget bound earlier under id 7 and saved on the page.
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName(activity, "zennotec.launcher.orbitui.ClockWidget");
        provider.providerInfo = new ActivityInfo();
        provider.providerInfo.packageName = activity.getPackageName();
        provider.providerInfo.applicationInfo = activity.getApplicationInfo();
        // Registers id 7 as already bound to this provider, so the page can rebuild a host view
        // for it.
        shadowOf(AppWidgetManager.getInstance(activity)).addBoundWidget(7, provider);
        // These static fields carry over between tests in one run, so they are set to a known
        // start here and editMode is cleared again at the end.
        MyApplication.appWidgetManager = null;
        WidgetPageFragment.editMode = false;
        HomeAppsStore store = new HomeAppsStore(activity);
        // Saved entries are a tag, the widget id and a size joined by "//".
        store.putList("widget_page", new ArrayList<>(Arrays.asList("TAG_WIDGET//7//medium")));

        WidgetPageFragment page = new WidgetPageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) ((ViewGroup) page.contentView).getChildAt(0);
        WidgetHolder row = (WidgetHolder) list.findViewHolderForAdapterPosition(0);
        // The restored row hosts a widget view for the saved id.
        assertEquals(7, ((AppWidgetHostView) row.container.getChildAt(0)).getAppWidgetId());

        // The page's menu turns edit mode on; the row's resize button then its remove button.
        ((ViewGroup) page.contentView).getChildAt(1).performClick();
        ((ViewGroup) WidgetPageFragment.activePopup.getContentView()).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row = (WidgetHolder) list.findViewHolderForAdapterPosition(0);
        // The row header, which holds the settings and remove icons, shows once edit mode is on.
        assertEquals(View.VISIBLE, row.header.getVisibility());
        row.settingsIcon.performClick();
        // The settings icon steps the saved size from medium to large, and the store is updated
        // before any idle.
        assertEquals(Arrays.asList("TAG_WIDGET//7//large"), store.getList("widget_page"));
        shadowOf(Looper.getMainLooper()).idle();
        row = (WidgetHolder) list.findViewHolderForAdapterPosition(0);
        row.removeIcon.performClick();
        // Removal completes only after time passes; 500 ms on the paused clock lets it run, after
        // which the store and the adapter are both empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(store.getList("widget_page").isEmpty());
        assertEquals(0, page.widgetAdapter.getItemCount());
        // Leaves the static flag off for later tests.
        WidgetPageFragment.editMode = false;
    }
}
