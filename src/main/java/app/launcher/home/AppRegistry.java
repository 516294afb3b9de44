/*
 * Hosts the app drawer page and keeps static handles to its list, its adapter and the long-press
 * options views, so other classes can reach the drawer without a reference to the fragment.
 * onCreateView fills these statics and points the grid adapter at the shared installedApps list.
 * onDestroyView clears them only if this instance is still the current one, so destroying an older
 * page leaves a newer page's handles in place. launch hands a tapped entry to AppLauncher or to
 * the special shortcut targets. showOptions stores the pressed view and then posts the step that
 * opens the options panel.
 */
package app.launcher.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import launch.AppLauncher;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.ActionRunnable;
import zennotec.launcher.orbitui.ui.customs.CustomsFragment;

/**
 * The app-drawer page. installedApps is the app list every part of the launcher reads: AppEntry's
 * loads refill it in place and the drawer shows it. The static views belong to the page on screen
 * and are null while it has no view.
 */
public class AppRegistry extends Fragment {
    /**
     * The adapter keeps this exact list object, so assigning a new list here would leave the
     * drawer showing the old one.
     */
    public static ArrayList installedApps;
    public static View loadingView;
    public static View appsContainer;
    public static DrawerAppsAdapter appsAdapter;
    /**
     * The page whose views the statics currently hold; onDestroyView compares against it.
     */
    public static AppRegistry selector;
    /**
     * Set only by showOptions; the pressed app travels as the view's tag.
     */
    public static View optionsAnchor;
    public static View optionsOverlay;
    public static LinearLayout optionsPanel;
    public static LinearLayout optionsContainer;
    public static TextView optionsTitle;
    public static ImageView optionsIcon;
    public static View optionsBackground;
    public RecyclerView appsList;
    /**
     * Bound to the main looper, so posted steps run on the UI thread whatever thread posts them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_drawer, container, false);
        loadingView = view.findViewById(R.id.drawer_loading);
        appsList = view.findViewById(R.id.drawer_apps_list);
        // The same RecyclerView, exposed through a static field.
        appsContainer = appsList;
        optionsOverlay = view.findViewById(R.id.options_overlay);
        optionsPanel = view.findViewById(R.id.options_panel);
        optionsContainer = view.findViewById(R.id.options_container);
        optionsTitle = view.findViewById(R.id.options_title);
        optionsIcon = view.findViewById(R.id.options_icon);
        optionsBackground = view.findViewById(R.id.options_background);
        if (installedApps == null) {
            installedApps = new ArrayList();
        }
        // Four columns per row.
        appsList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        appsAdapter = new DrawerAppsAdapter(this, installedApps);
        appsList.setAdapter(appsAdapter);
        selector = this;
        // Until a load has finished the loading view stands in for the list.
        boolean loaded = AppEntry.appListLoaded && !installedApps.isEmpty();
        loadingView.setVisibility(loaded ? View.GONE : View.VISIBLE);
        appsList.setVisibility(loaded ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (selector == this) {
            selector = null;
            appsAdapter = null;
            loadingView = null;
            appsContainer = null;
            optionsAnchor = null;
            optionsOverlay = null;
            optionsPanel = null;
            optionsContainer = null;
            optionsTitle = null;
            optionsIcon = null;
            optionsBackground = null;
        }
    }

    /**
     * Scrolls the list to the app at position and marks it.
     */
    public final void select(int position) {
        // appsAdapter is null whenever no drawer page has views; the call then does nothing.
        if (appsAdapter == null || appsList == null) {
            return;
        }
        // The adapter colours the label at selectedPosition. refresh rebinds every row, so the
        // previously marked row loses its colour too.
        appsAdapter.selectedPosition = position;
        appsAdapter.refresh();
        appsList.scrollToPosition(position);
    }

    public final void launch(AppEntry app, View view) {
        // getContext returns null once the fragment is detached, so a late tap is dropped.
        Context context = getContext();
        if (context == null) {
            return;
        }
        launch(context, app, view);
    }

    /**
     * Starts the app through AppLauncher (its own profile, the lock gate, the recent apps). The
     * settings shortcut opens the launcher's settings page, the DIY entry the DIY icon grid over
     * the launcher (Back closes it).
     */
    public static void launch(Context context, AppEntry app, View view) {
        try {
            if (app.isSettingsShortcut) {
                Intent intent = new Intent();
                // The settings page is started by class name within the launcher's own package.
                intent.setClassName(context, "zennotec.launcher.orbitui.ui.SettingsPage");
                context.startActivity(intent);
                return;
            }
            if (app.isDiyShortcut) {
                // Goes through the static MainActivity instance, not through the context that was
                // passed in.
                MainActivity.instance.showOverlay(new CustomsFragment(), "diy_fragment");
                return;
            }
            AppLauncher.launchApp(context, app.packageName, app.className, app.userHandle, view);
        } catch (Exception e) {
            Log.e("AppRegistry", "Cannot launch " + app.packageName, e);
        }
    }

    /**
     * Long press: the pressed item, tagged with its app, anchors the options panel
     * (ActionRunnable 19).
     */
    public final void showOptions(AppEntry app, View anchor) {
        // Only the view is stored, so the tag is how the options step finds the app.
        anchor.setTag(app);
        optionsAnchor = anchor;
        // Posted rather than run inline, so the panel opens after the long-press callback has
        // returned.
        handler.post(new ActionRunnable(19, this));
    }
}
