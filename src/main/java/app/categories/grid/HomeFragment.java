/*
 * Hosts the home screen grid of app categories: a two-column RecyclerView backed by
 * CategoryAdapter, with drag reordering through HomeDragCallback, an edit mode and theming.
 * Categories are stored in storage.HomeAppsStore under "MAIN_CAT_LIST" as flat strings, a
 * "CAT_NAME//name" header followed by that category's "APP_PACK//..." entries; removeCategory,
 * saveCategories and addCategoryApps read or write that layout. Loads go through reloadAppsAsync
 * onto one background thread, and local broadcasts registered in onCreate and removed in onDestroy
 * trigger further work. onAttach must run before onCreate and onCreateView, since both use the
 * context it stores.
 */
package app.categories.grid;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.os.UserManager;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.GestureHandler;
import zennotec.launcher.orbitui.ui.ThemeUtils;

import app.launcher.home.AppRegistry;


import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class HomeFragment extends Fragment implements View.OnDragListener {
    /**
     * Set in onAttach and cleared in onDestroy, so it is null before attachment and after
     * destruction.
     */
    public static HomeFragment instance;
    public Context context;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    public ItemTouchHelper dragHelper;
    public GestureDetector gestureDetector;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread runs loads in the order they are submitted, so two loads never overlap; it is
     * shut down in onDestroy.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Incremented by every reloadAppsAsync call, and the new value goes to that load's task,
     * numbering loads 1, 2, 3 in order of request.
     */
    public final AtomicInteger loadCounter = new AtomicInteger(0);

    /**
     * The first onResume is skipped because onCreateView already starts a load through
     * applyThemeColors; every later resume reloads.
     */
    public boolean skipNextResume = true;

    /**
     * Filled in onCreate with the fifteen localized names cat_0 to cat_14, in that order.
     */
    public final ArrayList<String> categoryNames = new ArrayList<>();

    public Dialog dialog;

    public storage.HomeAppsStore prefs;
    public ImageView rightIcon, leftIcon, dividerView;

    public TextView titleView;

    public RelativeLayout headerLayout;

    /**
     * The mode tells each receiver which broadcast it serves: 0 for reload_cat, 1 for
     * main_activity_changes, 2 for load_home_icons and 3 for notification updates, matching the
     * filters registered in onCreate.
     */
    public final HomeReceiver reloadReceiver = new HomeReceiver(this, 0);
    public final HomeReceiver mainChangeReceiver = new HomeReceiver(this, 1);
    public final HomeReceiver homeIconsReceiver = new HomeReceiver(this, 2);
    public final HomeReceiver notificationReceiver = new HomeReceiver(this, 3);

    public HomeFragment() {
        // List allocated without being kept
        new ArrayList<>();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_controller, container, false);

        // Uses the context stored by onAttach; prefs stays null until this runs, which makes
        // reloadAppsAsync a no-op before the view exists.
        prefs = new storage.HomeAppsStore(context);

        recyclerView = view.findViewById(R.id.customCat);

        titleView = view.findViewById(R.id.tvHome);
        leftIcon = view.findViewById(R.id.gestureIcon);
        rightIcon = view.findViewById(R.id.ivPlus);
        dividerView = view.findViewById(R.id.view3);
        headerLayout = view.findViewById(R.id.home);

        rightIcon.setOnClickListener(new HomeClickListener(this, 0));
        leftIcon.setOnClickListener(new HomeClickListener(this, 1));
        titleView.setOnClickListener(new HomeClickListener(this, 2));

        CategoryAdapter categoryAdapter = new CategoryAdapter();
        categoryAdapter.items = new ArrayList<>();
        categoryAdapter.editMode = false;
        categoryAdapter.context = context;
        // Half the screen width after dp(32) of padding, one card per column: a 1080 px wide
        // screen where dp(32) is 96 px gives (1080 - 96) / 2 = 492 px.
        categoryAdapter.columnWidth = (context.getResources().getDisplayMetrics().widthPixels - categoryAdapter.dp(32)) / 2;
        categoryAdapter.tf = ThemeUtils.getTypeface(context);
        ThemeUtils.prepare(context);
        categoryAdapter.setup();
        adapter = categoryAdapter;

        // The cards get two separate TouchListener instances, and the first is also set as the
        // RecyclerView's own touch listener below.
        adapter.primaryListener = new TouchListener(this);
        adapter.secondaryListener = new TouchListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        // Reverse layout starts the grid from the bottom, so the first category sits at the bottom
        // edge and later ones stack above it.
        layoutManager.setReverseLayout(true);

        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, moves and full rebinds show at once, without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        HomeDragCallback dragCallback = new HomeDragCallback(this);

        dragHelper = new ItemTouchHelper(dragCallback);
        dragHelper.attachToRecyclerView(recyclerView);

        gestureDetector = new GestureDetector(context, new GestureHandler(
               2, this
        ));
        recyclerView.setOnTouchListener(adapter.primaryListener);

        // This also starts the first load, because applyThemeColors ends with reloadAppsAsync.
        applyThemeColors();

        if (ThemeManager.getInstance(context).isCustomThemeActive()) {
            ThemeManager.getInstance(context).applyTheme(this, view);
        }
        return view;
    }

    // -------------------- THEME --------------------
    public final void applyThemeColors() {
        // Skips all work before onAttach or once the fragment is no longer added, since the views
        // and resources below need a live context.
        if (context == null || !isAdded()) return;

        Typeface typeface = ThemeUtils.getTypeface(context);

        boolean isCustomTheme = ThemeManager.getInstance(context).isCustomThemeActive();

        // ---- rightIcon circular background ----
        GradientDrawable rightCircle = new GradientDrawable();
        rightCircle.setShape(GradientDrawable.OVAL);
        float borderWidthDp = 5; // Border thickness
        // Border width in pixels from 5 dp: at density 3.0 it is 15 px.
        int rightBorderWidthPx = (int) (context.getResources().getDisplayMetrics().density * borderWidthDp);
        rightCircle.setStroke(rightBorderWidthPx, ThemeUtils.adjustBrightness(ThemeUtils.getColor1(context), 0.9f));
        rightCircle.setColor(android.graphics.Color.parseColor("#50000000")); // Semi-transparent fill
        rightIcon.setBackground(rightCircle);

        // ---- leftIcon circular background ----
        GradientDrawable leftCircle = new GradientDrawable();
        leftCircle.setShape(GradientDrawable.OVAL);
        int leftBorderWidthPx = (int) (borderWidthDp * context.getResources().getDisplayMetrics().density);
        leftCircle.setStroke(leftBorderWidthPx, ThemeUtils.adjustBrightness(ThemeUtils.getColor1(context), 0.9f));
        leftCircle.setColor(android.graphics.Color.parseColor("#50000000")); // Semi-transparent fill
        leftIcon.setBackground(leftCircle);

        // Under a custom theme the icons and header are left as the theme set them; only the
        // default theme gets the stock images here and the header background below.
        if (!isCustomTheme){
            rightIcon.setImageResource(R.drawable.settings_cog);
            leftIcon.setImageResource(R.drawable.gesture);
        }
        // ---- Text ----
        titleView.setTextColor(ThemeUtils.getTextColor(context));
        titleView.setTypeface(typeface);
        titleView.setShadowLayer(15, 0, 0, ThemeUtils.getColor1(context));

        if (dividerView != null) {
            dividerView.setBackgroundColor(
                    ThemeUtils.withAlpha(ThemeUtils.getColor3(context), 150));
        }

        if (!isCustomTheme && headerLayout != null) {
            headerLayout.setBackgroundResource(R.drawable.home_cat_bg);

            if (headerLayout.getBackground() != null) {
                // MULTIPLY tints the header drawable with the theme's third color at alpha 150 of
                // 255.
                headerLayout.getBackground().setColorFilter(
                        ThemeUtils.withAlpha(ThemeUtils.getColor3(context), 150),
                        PorterDuff.Mode.MULTIPLY
                );
            }
        }

        // Every theme refresh also reloads the category list.
        reloadAppsAsync();
    }

    public final void refreshLater() {
        if (recyclerView == null) return;
        // Posting runs TaskRunnable 26 later on the main thread, after the work already queued for
        // the view; before onCreateView there is no view and nothing is posted.
        recyclerView.post(new app.dispatch.TaskRunnable(26, this));
    }

    public final boolean isEditMode() {
        // False until the adapter exists.
        return adapter != null && adapter.editMode;
    }

    public final void reloadAppsAsync() {
        if (prefs == null) return;

        int currentLoad = loadCounter.incrementAndGet();

        // The load runs on the single background thread; tasks.DelayedUiTask gets this load's
        // number, a fixed kind 4 and the fragment.
        executor.execute(new tasks.DelayedUiTask(
                currentLoad,
                4,
            this
        ));
    }

    /**
     * Rebuilds the stored list without the named category: a matching header sets skipping, and
     * the header plus every entry after it is dropped until the next header. The name after "//"
     * is compared ignoring case, and every matching section goes, e.g. removing "games" from
     * [CAT_NAME//Games, APP_PACK//a, CAT_NAME//Tools, APP_PACK//b] leaves [CAT_NAME//Tools,
     * APP_PACK//b].
     */
    public final void removeCategory(String categoryName) {

        ArrayList<String> stored =
                prefs.getList(
                        "MAIN_CAT_LIST"
                );

        ArrayList<String> updated =
                new ArrayList<>();

        boolean skipping = false;

        for (String entry : stored) {

            if (entry.startsWith(
                    "CAT_NAME"
            )) {

                String[] parts =
                        entry.split(
                                "//",
                                2
                        );

                String currentName =
                        parts.length > 1

                                ? parts[1]

                                : "";

                if (currentName.equalsIgnoreCase(
                        categoryName
                )) {

                    skipping = true;
                    continue;
                }

                // Any other header ends a skipped section, so only the matched category's own
                // entries are dropped.
                skipping = false;
            }

            // Entries before the first header are kept, because skipping starts out false.
            if (!skipping) {

                updated.add(entry);
            }
        }

        // Overwrites the stored list, then reloads so the grid no longer shows the category.
        prefs.putList(
                "MAIN_CAT_LIST",
                updated
        );

        Toast.makeText(
                context,
                R.string.category_removed,
                Toast.LENGTH_SHORT
        ).show();

        reloadAppsAsync();
    }

    public final void saveCategories() {
        if (adapter == null) return;
        // Rebuilds MAIN_CAT_LIST entirely from adapter.items in on-screen order, each header
        // followed by its apps, so anything stored but not in the adapter is dropped. userSerial
        // is not written.
        ArrayList<Category> items = adapter.items;
        ArrayList<String> updatedList =
                new ArrayList<>();
        for (Category category : items) {
            updatedList.add(
                    "CAT_NAME//"
                            + category.name
            );

            for (CategoryApp app : category.apps) {

                String entryValue =
                        "APP_PACK//"
                                + app.packageName
                                + "##"
                                + app.className;

                // label and extraInfo are appended only when non-null, in the field order
                // CategoryApp.fromEntry reads back.
                String label = app.label;
                if (label != null) {
                    entryValue = entryValue + "##" + label;
                }

                String extraInfo = app.extraInfo;
                if (extraInfo != null) {
                    entryValue = entryValue + "##" + extraInfo;
                }

                updatedList.add(entryValue);
            }
        }

        prefs.putList(
                "MAIN_CAT_LIST",
                updatedList
        );
    }

    public final void setEditMode(boolean enable) {
        if (adapter == null) return;

        // Leaving edit mode writes the current order to storage; entering it saves nothing.
        if (!enable) {
            saveCategories();   // ensures disk matches current UI order
        }

        adapter.editMode = enable;
        // Full rebind, since every card's look depends on editMode.
        adapter.notifyDataSetChanged();

        if (recyclerView != null) {
            recyclerView.performHapticFeedback(
                    HapticFeedbackConstants.LONG_PRESS
            );
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // onAttach comes before onCreate in the fragment lifecycle, so this context is ready when
        // onCreate registers the receivers.
        instance = this;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared first so a repeated onCreate on the same instance doesn't double the names.
        categoryNames.clear();
        categoryNames.add(getString(R.string.cat_0));
        categoryNames.add(getString(R.string.cat_1));
        categoryNames.add(getString(R.string.cat_2));
        categoryNames.add(getString(R.string.cat_3));
        categoryNames.add(getString(R.string.cat_4));
        categoryNames.add(getString(R.string.cat_5));
        categoryNames.add(getString(R.string.cat_6));
        categoryNames.add(getString(R.string.cat_7));
        categoryNames.add(getString(R.string.cat_8));
        categoryNames.add(getString(R.string.cat_9));
        categoryNames.add(getString(R.string.cat_10));
        categoryNames.add(getString(R.string.cat_11));
        categoryNames.add(getString(R.string.cat_12));
        categoryNames.add(getString(R.string.cat_13));
        categoryNames.add(getString(R.string.cat_14));

        // The receivers are registered only when onAttach has stored a context; onDestroy
        // unregisters them under the same condition.
        if (this.context != null) {
            // 1. Reload broadcast
            LocalBroadcastManager.getInstance(this.context)
                    .registerReceiver(
                            reloadReceiver,
                            new IntentFilter(
                                    "reload_cat"
                            )
                    );

            // 2. Home icons broadcast
            LocalBroadcastManager.getInstance(this.context)
                    .registerReceiver(
                            homeIconsReceiver,
                            new IntentFilter(
                                    "load_home_icons"
                            )
                    );

            // 3. Main activity changes broadcast
            LocalBroadcastManager.getInstance(this.context)
                    .registerReceiver(
                            mainChangeReceiver,
                            new IntentFilter(
                                    "main_activity_changes"
                            )
                    );

            // 4. Notification updates broadcast
            LocalBroadcastManager.getInstance(this.context)
                    .registerReceiver(
                            notificationReceiver,
                            new IntentFilter(
                                    "zennotec.launcher.orbitui.NOTIFICATION_UPDATE"
                            )
                    );
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Exceptions during cleanup are printed and swallowed, so instance is still cleared at the
        // end.
        try {
            if (executor != null) {
                // Stops the loader thread from taking new work; loads already queued still run.
                executor.shutdown();
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            if (this.context != null) {
                LocalBroadcastManager.getInstance(
                        this.context
                ).unregisterReceiver(notificationReceiver);
                LocalBroadcastManager.getInstance(
                        this.context
                ).unregisterReceiver(reloadReceiver
                );
                LocalBroadcastManager.getInstance(
                        this.context
                ).unregisterReceiver(homeIconsReceiver
                );
                LocalBroadcastManager.getInstance(
                        this.context
                ).unregisterReceiver(mainChangeReceiver
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing in edit mode leaves it and saves the order, so a drag reorder survives the user
        // leaving the screen.
        if (isEditMode()) {
            setEditMode(false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        reloadAppsAsync();
    }

    @Override
    public final boolean onDrag(View view, DragEvent dragEvent) {
        // Returning false declines the drag, so this view gets no further events of that drag.
        return false;
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When hidden in edit mode the fragment leaves edit mode and saves; when shown it rebinds
        // all cards so they reflect changes made while hidden.
        if (!isVisibleToUser && isEditMode()) {
            setEditMode(false);
        }
        if (isVisibleToUser && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final String readAssetText(String fileName) {
        try {
            // Reads the whole asset in one read sized by available() and decodes it with the
            // platform default charset; an IOException is printed and gives null.
            InputStream input = context.getAssets().open(fileName);
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
            return new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void addCategoryApps(String categoryName, String fileName, ArrayList<String> tempList) {
        if (context == null) return;

        // The header is added first, so a missing or unreadable asset still leaves an empty
        // category.
        tempList.add("CAT_NAME//" + categoryName);

        String textContent = readAssetText(fileName);
        if (textContent == null) return;

        // The asset holds comma-separated package names, trimmed before matching, e.g. "com.a,
        // com.b" gives com.a and com.b.
        String[] packages = textContent.split(",");

        // When the shared installed-app list has entries it is the only source, and the method
        // returns without querying the system.
        if (AppRegistry.installedApps != null && !AppRegistry.installedApps.isEmpty()) {
            for (String pkg : packages) {
                pkg = pkg.trim();
                try {
                    if (AppRegistry.installedApps != null) {
                        // The loop runs over a copy, so changes to the shared list during the loop
                        // cannot disturb it. The first entry with the package wins, and its user
                        // handle's text becomes the third field.
                        ArrayList<AppEntry> appsCopy = new ArrayList<>(AppRegistry.installedApps);

                        for (AppEntry app : appsCopy) {
                            if (app.packageName.equals(pkg)) {
                                String entry = "APP_PACK//" + pkg +
                                        "##" + app.className +
                                        "##" + app.userHandle.toString();
                                tempList.add(entry);
                                break;
                            }
                        }
                    }
                } catch (Exception ignored) {}
            }
            return;
        }

        try {
            // Fallback when the registry is null or empty: ask LauncherApps directly, across every
            // user profile.
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);

            if (launcherApps == null || userManager == null) return;

            List<UserHandle> profiles = userManager.getUserProfiles();

            for (String packageName : packages) {
                packageName = packageName.trim();
                if (packageName.isEmpty()) continue;

                // Profiles are tried in the order UserManager returns them, and the first one
                // where the package has a launchable activity supplies the entry, using that first
                // activity's class.
                for (UserHandle user : profiles) {
                    try {
                        List<LauncherActivityInfo> activities = launcherApps.getActivityList(packageName, user);
                        if (activities != null && !activities.isEmpty()) {
                            LauncherActivityInfo activityInfo = activities.get(0);
                            String className = activityInfo.getComponentName().getClassName();

                            String entry = "APP_PACK//" + packageName +
                                    "##" + className +
                                    "##" + user.toString();
                            tempList.add(entry);
                            break;
                        }
                    } catch (Exception ignored) {}
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
