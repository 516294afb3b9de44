/*
 * Carries an int to a consumer chosen by kind. For kind 7 the int is a colour, passed straight to
 * the listener. For kind 4 the int is a load number checked against the fragment's loadCounter.
 * Kind 4 reads and parses the preference on whichever thread runs it, then posts only the adapter
 * update through mainHandler. It checks the counter again there, because another reload can start
 * while the post waits.
 */
package tasks;

import accent.AccentColorLoader;
import app.categories.grid.Category;
import app.categories.grid.HomeFragment;

import java.util.ArrayList;

/**
 * A value handed back to the main thread. Kind 7 gives a loaded accent colour to its loader's
 * listener. Kind 4 runs on the categories page's worker: it reads "MAIN_CAT_LIST" and hands the
 * parsed cards to the adapter on the main thread, unless a newer reload (value is the load number
 * it was given) was asked for meanwhile.
 */
public final class DelayedUiTask implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public DelayedUiTask(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                HomeFragment fragment = (HomeFragment) target;
                // A fragment with no prefs store ends the load here, and the adapter keeps its
                // previous items.
                if (value != fragment.loadCounter.get() || fragment.prefs == null) return;
                ArrayList<Category> categories = Category.parse(fragment.prefs.getList("MAIN_CAT_LIST"));
                fragment.mainHandler.post(() -> {
                    // A later reload, or a page without its adapter, makes this result stale.
                    if (value != fragment.loadCounter.get() || fragment.adapter == null) return;
                    fragment.adapter.items = categories;
                    fragment.adapter.notifyDataSetChanged();
                });
                return;
            }
            case 7: {
                AccentColorLoader loader = (AccentColorLoader) target;
                if (loader.listener != null) {
                    // With no listener set, the colour is dropped and not kept for one that
                    // registers later.
                    loader.listener.onAccentColor(value);
                }
                return;
            }
            default:
                return;
        }
    }
}
