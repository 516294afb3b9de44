/*
 * Exercises SearchFragment over a hand-built app list placed in the static
 * AppRegistry.installedApps, with hidden and recent state seeded through default shared
 * preferences before the fragment is added. Queries are typed by setting the static search field,
 * running the watcher's RefreshTimerTask at once and then idling the main looper so results land;
 * this skips the typing-pause timer. The tests cover result order and hiding, long-press options
 * for search results and recent entries, the voice button, and the recent-installs row filling
 * when the app list arrives late through RunnableTask.
 */
package app.launcher.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import app.dispatch.RunnableTask;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;
import zennotec.launcher.orbitui.ui.customs.TimeWidgetHelper;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Builds an entry whose class name is the package plus ".Main" and whose user is the test
     * process's own user.
     */
    private static AppEntry app(String label, String pkg) {
        AppEntry entry = new AppEntry();
        entry.label = label;
        entry.packageName = pkg;
        entry.className = pkg + ".Main";
        entry.userHandle = Process.myUserHandle();
        return entry;
    }

    private static FragmentActivity launcherActivity() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme_Launcher);
        // setTheme runs on the unstarted activity so the launcher theme is in place before setup
        // calls onCreate.
        return controller.setup().get();
    }

    private static SearchFragment showSearch(FragmentActivity activity) {
        SearchFragment search = new SearchFragment();
        // commitNow adds the fragment synchronously, so its views and static fields exist when
        // this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();
        return search;
    }

    /** Types query; the watcher's timer task runs the search now instead of after the typing pause. */
    private static void type(SearchFragment search, String query) {
        SearchFragment.searchInput.setText(query);
        new RefreshTimerTask(search.searchTextWatcher).run();
        // Lets results the task hands to the main thread apply before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void findsAppsByPrefixThenContainsWithoutHiddenApps() {
        FragmentActivity activity = launcherActivity();
        ArrayList apps = new ArrayList();
        apps.add(app("Gmail", "com.mail"));
        apps.add(app("Maps", "com.maps"));
        apps.add(app("Calculator", "com.calc"));
        apps.add(app("Mail Vault", "com.secret"));
        apps.add(app("Amazon", "com.shop"));
        AppRegistry.installedApps = apps;
        // hidden_apps_list is a JSON array of package names; "Mail Vault" starts with "ma", so
        // only this setting keeps it out of the results.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("hidden_apps_list", new JSONArray(Collections.singletonList("com.secret")).toString())
                .commit();
        SearchFragment search = showSearch(activity);

        // With "ma", Maps matches as a prefix, Gmail and Amazon contain it and keep their list
        // order, Calculator does not match, and Mail Vault would be a prefix match but is hidden;
        // the capital M in Maps still matching shows case is ignored.
        type(search, "ma");

        ArrayList<String> found = new ArrayList<>();
        for (Object entry : search.searchResults) {
            found.add(((AppEntry) entry).label);
        }
        // "Maps" starts with the query; "Gmail" and "Amazon" only contain it; the hidden app is left out.
        assertEquals(java.util.Arrays.asList("Maps", "Gmail", "Amazon"), found);
    }

    @Test
    public void longPressesOpenTheOptionsAndTheVoiceButtonTheAssistant() {
        FragmentActivity activity = launcherActivity();
        AppRegistry.installedApps = new ArrayList(Collections.singletonList(app("Maps", "com.maps")));
        // Recent launches are stored as a JSON array of package//class// strings, the same shape a
        // bottom-slot pick is saved in.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("recent_launched_apps", new JSONArray(Collections.singletonList("com.calc//com.calc.Main//")).toString())
                .commit();
        SearchFragment search = showSearch(activity);
        type(search, "ma");

        search.resultsList.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, SearchFragment.optionsOverlay.getVisibility());
        assertEquals("Maps", SearchFragment.optionsTitle.getText().toString());
        // Hides the overlay again so the next long press is checked from a closed state.
        TimeWidgetHelper.closeOptions();

        RecentAppsFragment.shown.row.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, SearchFragment.optionsOverlay.getVisibility());
        // com.calc is not in installedApps, and the title shows its package name.
        assertEquals("com.calc", SearchFragment.optionsTitle.getText().toString());

        search.voiceButton.performClick();
        // The assistant start is delayed; idleFor advances the paused clock 200 ms so posted work
        // due by then runs, which a plain idle would not reach.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("android.intent.action.VOICE_ASSIST", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void recentRowFillsWhenTheAppListArrivesAfterStart() {
        FragmentActivity activity = launcherActivity();
        // With no app list yet, the fragment starts with the recent section hidden.
        AppRegistry.installedApps = null;
        SearchFragment search = showSearch(activity);
        assertEquals(View.GONE, search.recentSection.getVisibility());

        ArrayList apps = new ArrayList();
        for (int i = 1; i <= 5; i++) {
            AppEntry entry = app("App " + i, "com.app" + i);
            // Install times rise with i (1 s, 2 s, up to 5 s after the epoch), so com.app5 is the
            // newest.
            entry.installDate = new Date(i * 1000L);
            apps.add(entry);
        }
        // Runs the task inline on the test thread with the list as if it had just loaded; the idle
        // then applies what it posts.
        new RunnableTask(apps, 13, activity).run();
        shadowOf(Looper.getMainLooper()).idle();

        // The newest installs head the row, and the "more" link shows the rest are there.
        assertEquals(View.VISIBLE, search.recentSection.getVisibility());
        // Five installs but only three shown, newest first; the two left over are why recentMore
        // is visible.
        assertEquals(3, search.recentApps.size());
        assertEquals("com.app5", ((AppEntry) search.recentApps.get(0)).packageName);
        assertEquals(View.VISIBLE, search.recentMore.getVisibility());
    }
}
