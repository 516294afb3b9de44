/*
 * Dispatches one of many deferred UI and background actions, chosen by kind, on a receiver and an
 * argument whose types depend on that kind. A wrong type for a kind fails with ClassCastException
 * when run. Several branches update shared static state: the AppRegistry app list and views, the
 * AdManager interstitial fields, and the ThemeUtils typeface cache. Kind 23 is the follow-up that
 * ChainedTask posts after a category import. Any kind without its own case is treated as a widget
 * swipe removal.
 */
package app.dispatch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.CustomsAdapter;
import zennotec.launcher.orbitui.ui.IconPackActivity2;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;
import zennotec.launcher.orbitui.ui.customs.AdManager;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import billing.BillingManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.categories.grid.CategoryAdapter;
import app.categories.grid.CategoryApp;
import app.categories.grid.HomeReceiver;
import app.categories.grid.Category;
import app.categories.grid.CategoryViewHolder;
import app.categories.grid.HomeFragment;

import com.google.android.material.imageview.ShapeableImageView;

import app.launcher.home.AppRegistry;
import home.BackKeyListener;
import app.launcher.home.BadgeUpdateReceiver;
import app.launcher.home.AppGridAdapter;
import app.launcher.home.AppGridHolder;
import app.launcher.home.HomeAppsController;
import home.ShortcutAdapter;
import home.ShortcutHolder;
import app.launcher.home.ShortcutItem;
import home.WidgetDialogCloser;
import app.launcher.home.WidgetHolder;
import home.WidgetPageFragment;
import home.WidgetPickListener;

import java.util.ArrayList;
import java.util.List;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class RunnableTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * The receiver is the object acted on or read, and the payload is the second operand. Both are
     * stored unchecked.
     */
    public RunnableTask(Object receiver, int type, Object payload) {
        this.kind = type;
        this.target = receiver;
        this.argument = payload;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object arg = this.argument;
        Object receiver = this.target;
        switch (i) {
            case 9:
                String fontId = (String) receiver;
                try {
                    // A successful load is cached under the font id. On failure the exception is
                    // only logged, and the cache keeps no entry for that id.
                    ThemeUtils.typefaceCache.put(fontId, ThemeUtils.loadTypefaceForId((Context) arg, fontId));
                    return;
                } catch (Exception e) {
                    Log.w("Constants", "getTypeface async load failed", e);
                    return;
                }
            case 10:
                MainActivity.applyBackgroundMode((MainActivity) receiver, (Context) arg);
                return;
            case 11:
                MainActivity.applyPreferences((MainActivity) receiver, (SharedPreferences) arg);
                return;
            case 12:
                int billingState = NewBillingPage.stateCode;
                NewBillingPage page = (NewBillingPage) receiver;
                // Skips all work once the page is finishing or destroyed, so no views of a dead
                // activity are touched.
                if (page.isFinishing() || page.isDestroyed()) return;
                page.remoteConfigReady = true;
                // The remote flag decides the subscription view's visibility and, below, whether
                // queryProducts includes the subscription.
                boolean showSubscription = ((FirebaseRemoteConfig) arg).getBoolean("billing_show_subscription_option");
                page.showSubscription = showSubscription;
                page.subscriptionView.setVisibility(showSubscription ? View.VISIBLE : View.GONE);
                BillingManager connection = page.billingClient;
                if (connection != null && connection.connected) {
                    BillingClient client = connection.client;
                    // Products are queried only with a connected manager and a ready client.
                    // productsQueried is set before the query, so a later run of this case does
                    // not query again.
                    if (client != null && client.isReady() && !page.productsQueried) {
                        page.productsQueried = true;
                        page.queryProducts(page.showSubscription);
                    }
                }
                return;
            case 13:
                List apps = (ArrayList) receiver;
                Context context = (Context) arg;
                try {
                    if (AppRegistry.installedApps == null) {
                        AppRegistry.installedApps = new ArrayList();
                    }
                    // The shared list is cleared and refilled in place rather than replaced, so
                    // code holding the same list reference sees the new apps.
                    AppRegistry.installedApps.clear();
                    AppRegistry.installedApps.addAll(apps);

                    // The loading view is hidden only when the apps container also exists.
                    if (AppRegistry.loadingView != null && AppRegistry.appsContainer != null) {
                        AppRegistry.loadingView.setVisibility(View.GONE);
                    }
                    if (AppRegistry.appsAdapter != null) {
                        AppRegistry.appsAdapter.refresh();
                    }
                    if (AppRegistry.appsContainer != null) {
                        AppRegistry.appsContainer.setVisibility(View.VISIBLE);
                    }

                    // Two local broadcasts tell the home screen and the search to rebuild from the
                    // refreshed list, before the loaded flag is set.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("load_main_home"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("search_apps_update"));
                    AppEntry.appListLoaded = true;
                    Log.d("AppsLoader", "Loaded apps (main + clone): " + apps.size());
                } catch (Exception e) {
                    Log.e("PInfo", "Error updating UI with loaded apps", e);
                }
                boolean themeReady = ThemeUtils.ready;
                // The first-launch flag in "Mypref" (mode 0 is private) is cleared even when the
                // UI update above threw and was logged.
                context.getSharedPreferences("Mypref", 0).edit().putBoolean("first_time_app_launch", false).apply();
                return;
            case 14:
                SettingsPage settingsPage = (SettingsPage) receiver;
                int settingsState = SettingsPage.stateCode;
                // Opens the icon pack screen, using the page's activity as the Intent context.
                settingsPage.startActivity(new Intent(settingsPage.activity, IconPackActivity2.class));
                return;
            case 15:
                String unitId = (String) receiver;
                // The cached interstitial is dropped only when this unit id is the one stored. A
                // failure for another unit keeps an ad that is already loaded.
                if (unitId.equals(AdManager.mInterstitialAd_UnitID)) {
                    AdManager.mInterstitialAd = null;
                    AdManager.mInterstitialAd_UnitID = null;
                }
                // The loading flag is always reset, so a new load can start. The optional
                // continuation runs last, after the state is cleared.
                AdManager.mInterstitialLoading = false;
                Runnable runnable = (Runnable) arg;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            case 20:
                // Error handling for the preview is delegated to the activity's static helper with
                // the exception from the argument.
                PremiumThemePreviewActivity.handlePreviewError((PremiumThemePreviewActivity) receiver, (Exception) arg);
                return;
            case 21:
                ((VoiceAssistant) receiver).statusText.setText((String) arg);
                return;
            case 22:
                // Resets the icon to the default shape, using the context of the holder's adapter.
                ThemeUtils.applyDefaultShape(((CategoryViewHolder) receiver).adapter.context, (ShapeableImageView) arg);
                return;
            case 23:
                HomeFragment homeFragment = (HomeFragment) receiver;
                Dialog dialog = (Dialog) arg;
                if (dialog != null) {
                    homeFragment.getClass();
                    // Dismissal errors are swallowed, so a dialog whose window is already gone
                    // does not stop the reload and the toast below.
                    if (dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e6) {
                        }
                    }
                }
                homeFragment.reloadAppsAsync();
                // The toast is shown only while the fragment is attached and has a context.
                if (homeFragment.context != null && homeFragment.isAdded()) {
                    Toast.makeText(homeFragment.context, R.string.category_added, Toast.LENGTH_SHORT).show();
                }
                // Users without the prime app first see an ad. ActionRunnable(5) is the action to
                // run after it.
                if (!ThemeUtils.isPrimeApp(homeFragment.context)) {
                    AdManager.showAdThen(homeFragment.getActivity(), new ActionRunnable(5), "YOUR_CATEGORY_AD_UNIT_ID");
                    return;
                }
                return;
            case 24:
                CategoryAdapter categoryAdapter = ((HomeReceiver) receiver).fragment.adapter;
                String changedPackage = (String) arg;
                if (changedPackage == null) {
                    categoryAdapter.getClass();
                } else {
                    // Every category is scanned. The break stops after the first match inside one
                    // category, so a package listed in two categories refreshes both positions
                    // once each.
                    for (int position = 0; position < categoryAdapter.items.size(); position++) {
                        for (CategoryApp categoryApp : (ArrayList<CategoryApp>) ((Category) categoryAdapter.items.get(position)).apps) {
                            if (changedPackage.equals(categoryApp.packageName)) {
                                categoryAdapter.refreshItem(position);
                                break;
                            }
                        }
                    }
                }
                return;
            case 25:
                ThemeUtils.applyDefaultShape(((ShortcutAdapter) receiver).context, ((ShortcutHolder) arg).icon);
                return;
            case 26:
                BadgeUpdateReceiver badgeUpdateReceiver = (BadgeUpdateReceiver) receiver;
                HomeAppsController homeAppsController = badgeUpdateReceiver.controller;
                // The static home container is used. When it is null, nothing is updated,
                // including the folder adapter below.
                ViewGroup homeContainer = HomeAppsController.getHomeContainer();
                if (homeContainer != null) {
                    for (int childIndex = 0; childIndex < homeContainer.getChildCount(); childIndex++) {
                        View child = homeContainer.getChildAt(childIndex);
                        // Only tagged RelativeLayout children are examined. Each one's content
                        // description holds its package name, which is compared ignoring case.
                        if ("HOME_APPS_STILL_TAG".equals(child.getTag())) {
                            boolean isRelativeLayout = child instanceof RelativeLayout;
                            if (isRelativeLayout) {
                                String description = (String) child.getContentDescription();
                                String packageName = (String) arg;
                                if (description != null && description.equalsIgnoreCase(packageName)) {
                                    TextView badgeView = (TextView) ((RelativeLayout) child).findViewWithTag("BADGE_VIEW");
                                    if (badgeView != null) {
                                        // The badge is shown when MyNotificationService reports a
                                        // count above zero and hidden at zero. For example, a
                                        // count of 3 shows it and a count of 0 hides it.
                                        badgeView.setVisibility(MyNotificationService.getBadgeCount(packageName) > 0 ? View.VISIBLE : View.GONE);
                                    }
                                }
                                if (isRelativeLayout) {
                                    RelativeLayout childLayout = (RelativeLayout) child;
                                    for (int j = 0; j < childLayout.getChildCount(); j++) {
                                        View inner = childLayout.getChildAt(j);
                                        // Cells of any GridLayout inside the tagged layout are
                                        // also checked. There the package comparison is
                                        // case-sensitive.
                                        if (inner instanceof GridLayout) {
                                            GridLayout grid = (GridLayout) inner;
                                            for (int k = 0; k < grid.getChildCount(); k++) {
                                                View cell = grid.getChildAt(k);
                                                if (cell instanceof RelativeLayout) {
                                                    RelativeLayout cellLayout = (RelativeLayout) cell;
                                                    if (packageName.equals((String) cellLayout.getContentDescription())) {
                                                        TextView cellBadgeView = (TextView) cellLayout.findViewWithTag("BADGE_VIEW");
                                                        if (cellBadgeView != null) {
                                                            cellBadgeView.setVisibility(MyNotificationService.getBadgeCount(packageName) > 0 ? View.VISIBLE : View.GONE);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The folder contents are refreshed only while the folder dialog is showing,
                    // so hidden folders keep their current badges until they are shown again.
                    if (homeAppsController.folderAdapter != null) {
                        Dialog folderDialog = homeAppsController.folderDialog;
                        if (folderDialog != null && folderDialog.isShowing()) {
                            homeAppsController.folderAdapter.refresh();
                        }
                    }
                }
                return;

            case 27:
                AppGridAdapter listAdapter = (AppGridAdapter) receiver;
                listAdapter.getClass();
                int removedPosition = ((AppGridHolder) arg).getAdapterPosition();
                // -1 means the holder is no longer bound to a position, so nothing is removed.
                // Otherwise the item goes from the backing list, followed by the removal
                // notification.
                if (removedPosition != -1) {
                    ArrayList items = listAdapter.items;
                    items.remove(removedPosition);
                    listAdapter.notifyItemRemoved(removedPosition);
                    listAdapter.notifyItemRangeChanged(removedPosition, items.size());
                }
                return;
            case 28:
                WidgetPageFragment fragment = (WidgetPageFragment) receiver;
                fragment.getClass();
                // An empty list skips the dialog and shows a toast instead.
                ArrayList<ShortcutItem> shortcuts = (ArrayList) arg;

                if (!shortcuts.isEmpty()) {
                    // A full-screen, title-less dialog is created. The close icon is tinted white
                    // (-1) and the root is filled opaque black.
                    final Dialog widgetDialog = new Dialog(fragment.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    widgetDialog.setContentView(R.layout.widget_picker_dialog);

                    TextView titleView = (TextView) widgetDialog.findViewById(R.id.text1);
                    ImageView close = (ImageView) widgetDialog.findViewById(R.id.close);
                    titleView.setTypeface(ThemeUtils.getTypeface(fragment.context));
                    titleView.setText(fragment.getString(R.string.widget_picker_title));
                    close.setColorFilter(-1);
                    ((RelativeLayout) widgetDialog.findViewById(R.id.allApp)).setBackgroundColor(-16777216);
                    final RecyclerView widgetList = (RecyclerView) widgetDialog.findViewById(R.id.rec);
                    final LinearLayout sideIndexBar = (LinearLayout) widgetDialog.findViewById(R.id.sideIndexBar);
                    // Orientation 1 is vertical, not reversed.
                    widgetList.setLayoutManager(new LinearLayoutManager(fragment.context, 1, false));
                    // WidgetPickListener gets the fragment, the dialog and the same list, so a
                    // pick can act on the chosen item and close the dialog.
                    final CustomsAdapter adapter = new CustomsAdapter(fragment.context, shortcuts, new WidgetPickListener(fragment, widgetDialog, shortcuts));
                    widgetList.setAdapter(adapter);

                    // Side index: one letter per distinct first character of the labels
                    Context indexContext = fragment.context;
                    sideIndexBar.removeAllViews();
                    ArrayList<String> letters = new ArrayList<>();
                    for (ShortcutItem item : shortcuts) {
                        // Each label must be non-empty, or substring throws. Letters keep their
                        // order of first appearance: labels "Clock", "calendar", "Battery" give
                        // "C" then "B".
                        String letter = item.label.substring(0, 1).toUpperCase();
                        if (!letters.contains(letter)) {
                            letters.add(letter);
                        }
                    }
                    Typeface indexTypeface = ThemeUtils.getTypeface(indexContext);
                    for (String letter : letters) {
                        TextView letterView = new TextView(indexContext);
                        letterView.setText(letter);
                        letterView.setTypeface(indexTypeface);
                        letterView.setTextColor(-3355444);
                        letterView.setTextSize(10.0F);
                        letterView.setPadding(2, 3, 2, 3);
                        // Gravity 17 is CENTER. Each letter's listener receives the full shortcut
                        // list and the RecyclerView, so it can move the list to that letter.
                        letterView.setGravity(17);
                        letterView.setOnClickListener(new ActionClickListener2(shortcuts, letter, widgetList, 10));
                        sideIndexBar.addView(letterView);
                    }

                    if (!ThemeUtils.isPrimeApp(fragment.context)) {
                        // The widget ad is preloaded for users without the prime app, so it is
                        // ready when the picker closes.
                        AdManager.preloadAd(fragment.getActivity(), "YOUR_WIDGET_AD_UNIT_ID");
                    }

                    // One closer instance serves both the close icon and the back key, so both
                    // paths close the picker the same way.
                    final WidgetDialogCloser closeListener = new WidgetDialogCloser(fragment, widgetList, titleView, adapter, sideIndexBar, widgetDialog);
                    close.setOnClickListener(closeListener);
                    // The fragment's progress indicator is hidden just before the dialog appears.
                    fragment.progressView.setVisibility(View.GONE);
                    widgetDialog.show();

                    widgetDialog.setOnKeyListener(new BackKeyListener(closeListener));
                } else {
                    Toast.makeText(fragment.context, "No widgets found or failed to load.", Toast.LENGTH_SHORT).show();
                }

                return;
            default:
                CustomsAdapter customsAdapter = (CustomsAdapter) receiver;
                customsAdapter.getClass();
                WidgetHolder widgetHolder = (WidgetHolder) arg;
                int widgetPosition = widgetHolder.getAdapterPosition();
                WidgetPageFragment pageFragment = (WidgetPageFragment) customsAdapter.host;
                // The position must be bound and inside widgetPage. When it is, the widget is
                // removed, the new list is saved under "widget_page", and the adapter is notified.
                if (widgetPosition != -1 && widgetPosition < pageFragment.widgetPage.size()) {
                    pageFragment.widgetPage.remove(widgetPosition);
                    pageFragment.prefs.putList("widget_page", pageFragment.widgetPage);
                    pageFragment.widgetAdapter.notifyItemRemoved(widgetPosition);
                    pageFragment.widgetAdapter.notifyItemRangeChanged(widgetPosition, pageFragment.widgetPage.size());
                    return;
                }
                // When the position is invalid, the swiped view is snapped back to zero offset and
                // full opacity, and the adapter is refreshed instead.
                View view = widgetHolder.container;
                view.setTranslationX(0.0f);
                view.setAlpha(1.0f);
                pageFragment.widgetAdapter.refresh();
                return;
        }
    }
}
