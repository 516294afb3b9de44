/*
 * A TimerTask that, when the timer fires on its own thread, switches to the UI thread of the
 * SearchFragment behind the given SearchTextWatcher and runs ActionRunnable code 27 there.
 */
package app.launcher.home;

import zennotec.launcher.orbitui.ui.customs.ActionRunnable;
import app.wallpaper.preview.SearchTextWatcher;

import java.util.TimerTask;

public final class RefreshTimerTask extends TimerTask {
    public final SearchTextWatcher fragment;

    public RefreshTimerTask(SearchTextWatcher searchTextWatcher) {
        super();
        this.fragment = searchTextWatcher;
    }

    @Override
    public final void run() {
        // The watcher's host must be a SearchFragment, or this cast throws.
        SearchFragment searchFragment = (SearchFragment) this.fragment.host;
        android.app.Activity activity = searchFragment.getActivity();
        // If the fragment has no Activity when the timer fires, that run is skipped.
        if (activity != null) {
            activity.runOnUiThread(new ActionRunnable(27, this));
        }
    }
}
