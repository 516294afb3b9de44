/*
 * Routes every edit of a search field to the list its host owns; the host's type follows from kind
 * and is cast on each change. Kinds 3, 4 and 6 give their adapter a fresh filtered list and redraw
 * it. Kind 5 hands the text to the icon picker. Kind 7 stores the text in SearchFragment's static
 * query and debounces the search. Any other kind is ignored.
 */
package app.wallpaper.preview;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.Timer;

import app.launcher.home.FolderAppListAdapter;
import app.launcher.home.RefreshTimerTask;
import app.launcher.home.SearchFragment;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

/**
 * Filters a list as its search field changes. Kind 3 the app picker, 4 a folder's app checklist,
 * 5 the icon picker, 6 the multi-app picker (apps whose label contains the text, any case), 7 the
 * search page: each change restarts a short timer whose RefreshTimerTask runs the search.
 */
public final class SearchTextWatcher implements TextWatcher {
    /** Wait after the last keystroke before the search page searches. */
    public static final long SEARCH_DELAY_MS = 250L;

    public final int kind;
    /**
     * Must be the type that matches kind, or the cast in afterTextChanged throws
     * ClassCastException.
     */
    public final Object host;

    public SearchTextWatcher(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String query = editable.toString();
        switch (kind) {
            case 3: {
                AppPickerActivity activity = (AppPickerActivity) host;
                if (activity.appAdapter != null) {
                    activity.appAdapter.items = filter(activity.apps, query);
                    activity.appAdapter.notifyDataSetChanged();
                }
                return;
            }
            case 4: {
                FolderAppListAdapter adapter = (FolderAppListAdapter) host;
                // Filters from the adapter's selected list into its apps list, so selected remains
                // the full source across queries.
                adapter.apps = filter(adapter.selected, query);
                adapter.notifyDataSetChanged();
                return;
            }
            case 5:
                ((IconPickerActivity) host).filterIcons(query);
                return;
            case 6: {
                MultiAppPickerActivity activity = (MultiAppPickerActivity) host;
                if (activity.appAdapter != null) {
                    activity.appAdapter.items = filter(activity.allApps, query);
                    activity.appAdapter.notifyDataSetChanged();
                }
                return;
            }
            case 7: {
                SearchFragment fragment = (SearchFragment) host;
                SearchFragment.query = query;
                // Cancelling the old timer drops its pending search. Typing "abc" quickly
                // therefore runs one search, 250 ms after the last key, instead of three. The task
                // runs on the Timer's own thread, not the UI thread.
                if (fragment.refreshTimer != null) {
                    fragment.refreshTimer.cancel();
                }
                fragment.refreshTimer = new Timer();
                fragment.refreshTimer.schedule(new RefreshTimerTask(this), SEARCH_DELAY_MS);
                return;
            }
            default:
                return;
        }
    }

    /** The apps of source whose label contains query, ignoring case; all of them for "". */
    public static ArrayList filter(ArrayList source, String query) {
        ArrayList result = new ArrayList();
        if (source == null) {
            return result;
        }
        // Trimmed and lower-cased once, so a query of only spaces counts as empty and keeps every
        // item. For example, "  Cam " keeps "Camera" and "Webcam". Every element must be an
        // AppEntry, or the cast throws.
        String lower = query.trim().toLowerCase();
        for (Object item : source) {
            if (lower.isEmpty() || ((AppEntry) item).label.toLowerCase().contains(lower)) {
                result.add(item);
            }
        }
        return result;
    }
}
