/*
 * One class serves all four broadcasts, chosen by mode. Every mode other than 0, 1 and 2 takes the
 * badge path. Everything runs in onReceive on the thread the broadcast is delivered on.
 */
package app.categories.grid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.dispatch.RunnableTask;

/**
 * The categories page's local broadcasts. Mode 0 ("reload_cat") reloads the stored list, 1
 * ("main_activity_changes") applies the theme again, 2 ("load_home_icons") rebinds the icons and 3
 * (NOTIFICATION_UPDATE) refreshes only the badges of the cards holding the package, or of every
 * card with "refresh_all_badges".
 */
public final class HomeReceiver extends BroadcastReceiver {
    public final HomeFragment fragment;
    public final int mode;

    public HomeReceiver(HomeFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0 -> fragment.reloadAppsAsync();
            case 1 -> fragment.applyThemeColors();
            case 2 -> {
                // The adapter may not exist yet, and then the broadcast is ignored.
                if (fragment.adapter != null) fragment.adapter.notifyDataSetChanged();
            }
            default -> {
                CategoryAdapter adapter = fragment.adapter;
                if (adapter == null || intent == null) return;
                if (intent.getBooleanExtra("refresh_all_badges", false)) {
                    // The payload lets the adapter update only the badges instead of rebinding
                    // whole cards.
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "NOTIFICATION_UPDATE");
                    return;
                }
                // RunnableTask 24 refreshes each card holding the package.
                new RunnableTask(this, 24, intent.getStringExtra("package_name")).run();
            }
        }
    }
}
