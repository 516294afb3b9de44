/*
 * Relays a local broadcast to a CategoryFullViewActivity; the mode fixed at construction picks
 * between a full refresh() of the activity and a badge update through its adapter.
 */
package app.categories.grid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;

public final class BadgeReceiver extends BroadcastReceiver {
    public final int mode;
    public final CategoryFullViewActivity activity;

    public BadgeReceiver(CategoryFullViewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0 -> activity.refresh();
            default -> {
                // Badge updates need the intent's extras and a built adapter, so a null intent or
                // adapter drops the broadcast.
                if (intent == null || activity.adapter == null) return;
                if (intent.getBooleanExtra("refresh_all_badges", false)) {
                    activity.adapter.notifyDataSetChanged();
                } else {
                    String packageName = intent.getStringExtra("package_name");
                    if (packageName != null) {
                        // Only the first app whose package matches is rebound, so a package listed
                        // twice (for example in two profiles) updates just its first row; an
                        // unknown package changes nothing.
                        for (int i = 0; i < activity.apps.size(); i++) {
                            if (packageName.equals(activity.apps.get(i).packageName)) {
                                activity.adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
