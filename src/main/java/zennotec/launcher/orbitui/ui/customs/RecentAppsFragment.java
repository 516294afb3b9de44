package zennotec.launcher.orbitui.ui.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.UserHandle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

import app.launcher.home.HomeAppsController;
import app.launcher.home.SearchFragment;
import launch.AppLauncher;
import storage.HomeAppsStore;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * The search page's row of apps last opened from the launcher, newest first, shown while
 * "recent_app_search_enabled" is on. Launches are kept in "recent_launched_apps" as
 * "package//class//user".
 */
public class RecentAppsFragment extends Fragment {
    public static final int MAX_RECENT = 5;
    public static RecentAppsFragment shown;

    public LinearLayout row;
    /** Rebuilds the row when a setting or the wallpaper changed (RELOAD_RECENT_FRAGMENT). */
    private final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (row != null) {
                bind();
            }
        }
    };
    /**
     * The long-press options panel of the row (ActionRunnable 5): the search page's panel, which
     * the row sits in, anchored by the pressed app.
     */
    public static View optionsAnchor, optionsOverlay, optionsBackground;
    public static LinearLayout optionsPanel, optionsContainer;
    public static TextView optionsTitle;
    public static ImageView optionsIcon;

    /** Puts a launched app first in the recent list, without duplicates. */
    public static void recordLaunch(Context context, String packageName, String className, UserHandle user) {
        HomeAppsStore store = new HomeAppsStore(context);
        ArrayList<String> recent = store.getList("recent_launched_apps");
        String entry = packageName + "//" + (className == null ? "" : className) + "//" + (user == null ? "" : user.toString());
        recent.remove(entry);
        recent.add(0, entry);
        while (recent.size() > MAX_RECENT) {
            recent.remove(recent.size() - 1);
        }
        store.putList("recent_launched_apps", recent);
    }

    /** Rebuilds the row on screen, e.g. after the setting changed. */
    public static void refreshRecentApps(Context context) {
        if (shown != null && shown.row != null) {
            shown.bind();
        }
    }

    /** The search page rebuilds its lists, e.g. after the new-apps setting changed. */
    public static void refreshNewApps(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("search_apps_update"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        shown = this;
        bind();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadReceiver, new IntentFilter("RELOAD_RECENT_FRAGMENT"));
        return row;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(reloadReceiver);
        if (shown == this) {
            shown = null;
        }
        row = null;
    }

    public final void bind() {
        Context context = getContext();
        row.removeAllViews();
        if (context == null || !MainActivity.getSharedPreferences(context).getBoolean("recent_app_search_enabled", true)) {
            row.setVisibility(View.GONE);
            return;
        }
        row.setVisibility(fill(context, row) == 0 ? View.GONE : View.VISIBLE);
        // A long press lists the recent apps with their full names (TaskRunnable 9).
        row.setOnLongClickListener(new RecentAppsCallback(this));
    }

    /** Long press on a recent app: the cell, tagged with its app, anchors the options panel. */
    public final boolean showOptions(AppEntry app, View anchor) {
        anchor.setTag(app);
        optionsAnchor = anchor;
        optionsOverlay = SearchFragment.optionsOverlay;
        optionsPanel = SearchFragment.optionsPanel;
        optionsContainer = SearchFragment.optionsContainer;
        optionsTitle = SearchFragment.optionsTitle;
        optionsIcon = SearchFragment.optionsIcon;
        optionsBackground = SearchFragment.optionsBackground;
        anchor.post(new ActionRunnable(5, this));
        return true;
    }

    /** The recent apps in a sheet, one under the other. */
    public static void show(android.app.Activity activity) {
        if (activity == null) {
            return;
        }
        com.google.android.material.bottomsheet.BottomSheetDialog sheet = new com.google.android.material.bottomsheet.BottomSheetDialog(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = activity.getResources().getDisplayMetrics().widthPixels / 25;
        list.setPadding(padding, padding, padding, padding);
        fill(activity, list);
        sheet.setContentView(list);
        TimeWidgetHelper.dialog = sheet;
        sheet.show();
    }

    /** Adds one cell per recent launch to parent; returns how many. */
    public static int fill(Context context, LinearLayout parent) {
        ArrayList<String> recent = new HomeAppsStore(context).getList("recent_launched_apps");
        boolean row = parent.getOrientation() == LinearLayout.HORIZONTAL;
        int size = context.getResources().getDisplayMetrics().widthPixels / 7;
        for (String entry : recent) {
            String[] parts = HomeAppsController.appParts(entry);
            UserHandle user = HomeAppsController.toUserHandle(context, parts[2]);
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(row ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            cell.setGravity(row ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL);
            ShapeableImageView icon = new ShapeableImageView(context);
            ThemeUtils.loadAppIcon(context, parts[0], parts[1], ThemeUtils.getIconPack(context), icon, user);
            ThemeUtils.applyDefaultShape(context, icon);
            cell.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView label = new TextView(context);
            label.setText(labelOf(context, parts[0]));
            label.setTextColor(ThemeUtils.getTextColor(context));
            label.setTypeface(ThemeUtils.getTypeface(context));
            label.setMaxLines(1);
            label.setTextSize(row ? 11f : 15f);
            label.setGravity(row ? Gravity.CENTER : Gravity.START);
            cell.addView(label, row ? new LinearLayout.LayoutParams(size, -2) : new LinearLayout.LayoutParams(-2, -2));
            cell.setOnClickListener(v -> AppLauncher.launchApp(context, parts[0], parts[1], user, v));
            if (row) {
                AppEntry app = new AppEntry();
                app.label = label.getText().toString();
                app.packageName = parts[0];
                app.className = parts[1];
                app.userHandle = user;
                cell.setOnLongClickListener(v -> shown.showOptions(app, v));
            }
            parent.addView(cell, row ? new LinearLayout.LayoutParams(0, -2, 1f) : new LinearLayout.LayoutParams(-1, -2));
        }
        return recent.size();
    }

    private static CharSequence labelOf(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
        } catch (Exception e) {
            return packageName;
        }
    }
}
