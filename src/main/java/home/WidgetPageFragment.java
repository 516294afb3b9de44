/*
 * Shows the Android app widgets the user placed on the widget page in a RecyclerView and keeps
 * them in the "widget_page" list. Adding a widget goes through allocate, then bind (directly, or
 * through the system bind dialog), then the optional configuration activity, and then placeWidget.
 * pendingWidgetId carries the id across the activity results, which arrive in onActivityResult.
 * The AppWidgetHost only listens between onStart and onStop, so widget updates arrive only while
 * the page is started. The menu popup and edit mode are held in static fields, so other classes
 * can reach them without an instance.
 */
package home;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.dispatch.RunnableTask;
import app.launcher.home.PopupClickListener;
import app.launcher.home.ShortcutItem;
import app.launcher.home.SwipeTouchListener;
import app.launcher.home.WidgetInfo;
import storage.HomeAppsStore;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.CustomsAdapter;
import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * The widget page of the main pager: the Android app widgets the user placed, one row each, stored
 * in "widget_page" as "TAG_WIDGET//id//size". Its menu adds a widget (RunnableTask 28 lists the
 * providers, WidgetPickListener binds the pick) or toggles edit mode, where rows can be removed,
 * moved and resized.
 */
public class WidgetPageFragment extends Fragment {
    /**
     * Fixed host id that AppWidgetHost uses to identify this launcher's widget host; widget ids
     * allocated under it belong to this host.
     */
    public static final int HOST_ID = 1024;
    /**
     * Request codes that let onActivityResult tell the bind result from the configure result.
     */
    public static final int REQUEST_BIND = 201;
    public static final int REQUEST_CONFIGURE = 202;

    public static PopupWindow activePopup;
    /**
     * Static, so edit mode outlives any one fragment instance within the process.
     */
    public static boolean editMode;

    public Context context;
    public int width;
    public View contentView, overlayView, progressView;
    public ArrayList widgetPage;
    public HomeAppsStore prefs;
    public CustomsAdapter widgetAdapter;
    public AppWidgetHost appWidgetHost;
    /** The id being bound or configured, added to the page once that succeeds. */
    public int pendingWidgetId = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        width = context.getResources().getDisplayMetrics().widthPixels;
        // The shared manager is created once and then reused by every instance; the application
        // context avoids holding this Activity.
        if (MyApplication.appWidgetManager == null) {
            MyApplication.appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        }
        appWidgetHost = new AppWidgetHost(context.getApplicationContext(), HOST_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prefs = new HomeAppsStore(context);
        // The list is read once per created view and then changed in place by placeWidget, which
        // saves it back.
        widgetPage = prefs.getList("widget_page");
        FrameLayout root = new FrameLayout(context);
        contentView = root;
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        widgetAdapter = new CustomsAdapter(this, context, widgetPage, CustomsAdapter.MODE_WIDGET_PAGE);
        list.setAdapter(widgetAdapter);
        // Padding scales with width; at 1080 px the sides and bottom get 43 px and the top 135 px,
        // which leaves room for the menu icon.
        list.setPadding(width / 25, width / 8, width / 25, width / 25);
        list.setClipToPadding(false);
        list.setOnTouchListener(new SwipeTouchListener(this));
        root.addView(list, new FrameLayout.LayoutParams(-1, -1));
        ImageView menu = new ImageView(context);
        menu.setImageResource(R.drawable.home_side_art);
        menu.setColorFilter(ThemeUtils.getColor2(context));
        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(width / 10, width / 10, Gravity.TOP | Gravity.END);
        menuParams.setMargins(0, width / 25, width / 25, 0);
        menu.setOnClickListener(this::showMenu);
        root.addView(menu, menuParams);
        overlayView = new View(context);
        // The overlay is a translucent black layer that is clickable, so while visible it swallows
        // touches meant for the list below.
        overlayView.setBackgroundColor(0x99000000);
        overlayView.setClickable(true);
        overlayView.setVisibility(View.GONE);
        root.addView(overlayView, new FrameLayout.LayoutParams(-1, -1));
        progressView = new ProgressBar(context);
        progressView.setVisibility(View.GONE);
        // A wrap-content spinner centred over the page.
        root.addView(progressView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Widget views only receive updates from their providers while the host is listening.
        appWidgetHost.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        appWidgetHost.stopListening();
    }

    /** The page's menu: add a widget (PopupClickListener 0) or toggle edit mode (1). */
    public final void showMenu(View anchor) {
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackground(ThemeUtils.createCardBackground(context, width / 30, true));
        int padding = width / 25;
        menu.setPadding(padding, padding / 2, padding, padding / 2);
        menu.addView(menuRow(R.string.home_add_widget, new PopupClickListener(this, 0), padding));
        // The label reflects editMode at the moment the menu opens.
        menu.addView(menuRow(editMode ? R.string.home_done_editing : R.string.home_edit_widgets, new PopupClickListener(this, 1), padding));
        // focusable true lets a touch outside the popup dismiss it.
        activePopup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        activePopup.showAsDropDown(anchor);
    }

    private TextView menuRow(int text, View.OnClickListener listener, int padding) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(Color.WHITE);
        row.setTypeface(ThemeUtils.getTypeface(context));
        row.setPadding(0, padding / 2, 0, padding / 2);
        row.setOnClickListener(listener);
        return row;
    }

    /** Groups the installed widget providers by app and shows them for picking (RunnableTask 28). */
    public final void openWidgetPicker() {
        progressView.setVisibility(View.VISIBLE);
        // LinkedHashMap keeps apps in the order their first provider appears, with one
        // ShortcutItem per package gathering all its widgets.
        LinkedHashMap<String, ShortcutItem> byApp = new LinkedHashMap<>();
        PackageManager pm = context.getPackageManager();
        for (AppWidgetProviderInfo provider : MyApplication.appWidgetManager.getInstalledProviders()) {
            String pkg = provider.provider.getPackageName();
            ShortcutItem item = byApp.get(pkg);
            if (item == null) {
                item = new ShortcutItem();
                item.shortcuts = new ArrayList();
                try {
                    item.label = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
                    item.icon = pm.getApplicationIcon(pkg);
                } catch (PackageManager.NameNotFoundException e) {
                    // For a package that cannot be found, the label falls back to the package name
                    // and the icon stays null.
                    item.label = pkg;
                }
                byApp.put(pkg, item);
            }
            WidgetInfo info = new WidgetInfo();
            info.packageName = pkg;
            info.label = provider.loadLabel(pm);
            info.providerInfo = provider;
            info.icon = provider.loadIcon(context, 0);
            info.previewIcon = provider.loadPreviewImage(context, 0);
            item.shortcuts.add(info);
        }
        overlayView.setVisibility(View.GONE);
        // The task runs synchronously on this thread, not posted, so the picker appears before
        // this method returns.
        new RunnableTask(this, 28, new ArrayList<>(byApp.values())).run();
    }

    /** Binds a new widget of provider, asking for the bind permission or configuration when needed. */
    public final void addWidget(AppWidgetProviderInfo provider) {
        // The newly allocated id stays pending until placeWidget uses it or a failed result
        // deletes it.
        int id = appWidgetHost.allocateAppWidgetId();
        pendingWidgetId = id;
        // bindAppWidgetIdIfAllowed returns true only when this app already may bind the provider;
        // otherwise the system bind dialog asks the user, and its answer arrives in
        // onActivityResult.
        if (MyApplication.appWidgetManager.bindAppWidgetIdIfAllowed(id, provider.provider)) {
            configureOrAdd(id, provider);
        } else {
            Intent bind = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider.provider);
            startActivityForResult(bind, REQUEST_BIND);
        }
    }

    private void configureOrAdd(int id, AppWidgetProviderInfo provider) {
        // A non-null configure component means the provider wants its setup activity to run before
        // the widget is placed; a null provider skips straight to placing.
        if (provider != null && provider.configure != null) {
            Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            configure.setComponent(provider.configure);
            configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            startActivityForResult(configure, REQUEST_CONFIGURE);
        } else {
            placeWidget(id);
        }
    }

    /** Appends widget id to the page at medium size and saves the page. */
    public final void placeWidget(int id) {
        pendingWidgetId = -1;
        // Each entry has the form "TAG_WIDGET//id//size", for example id 57 gives
        // "TAG_WIDGET//57//medium".
        widgetPage.add("TAG_WIDGET//" + id + "//medium");
        prefs.putList("widget_page", widgetPage);
        // Only the appended last row is inserted, so existing rows are not rebound.
        widgetAdapter.notifyItemInserted(widgetPage.size() - 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int id = pendingWidgetId;
        // Results arriving with nothing pending, or with other request codes, are ignored.
        if (id == -1 || (requestCode != REQUEST_BIND && requestCode != REQUEST_CONFIGURE)) {
            return;
        }
        if (resultCode != android.app.Activity.RESULT_OK) {
            // A cancelled or failed bind or configuration frees the allocated id so it does not
            // stay bound to nothing.
            appWidgetHost.deleteAppWidgetId(id);
            pendingWidgetId = -1;
            return;
        }
        if (requestCode == REQUEST_BIND) {
            // After a granted bind, the provider info is fetched again for the now-bound id, so
            // the configure step can still run before placing.
            configureOrAdd(id, MyApplication.appWidgetManager.getAppWidgetInfo(id));
        } else {
            placeWidget(id);
        }
    }
}
