/*
 * Gives each launcher refresh signal one static method that sends a bare Intent with a fixed
 * action through the app's LocalBroadcastManager. Only receivers registered with that same
 * in-process manager get these Intents; system-wide receivers never see them. A receiver is
 * matched by its exact action string, case included, so renaming a string here without changing
 * its registration stops that refresh silently.
 */
package broadcast;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The app's refresh broadcasts, sent in-process after a visual change so each part of the
 * launcher redraws itself. Each method sends its action(s) to the receivers registered for them.
 */
public final class RefreshBroadcasts {

    /**
     * Private so the class is never instantiated; callers use the static methods only.
     */
    private RefreshBroadcasts() {
    }

    private static void send(Context context, String action) {
        // The Intent carries only the action and no extras, so receivers must read any state they
        // need from elsewhere.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    /** Weather page restyle. */
    public static void applyWeatherChange(Context context) {
        send(context, "weather_apply_change");
    }

    /** Main home reload, the action also sent once the app list has loaded. */
    public static void loadMainHome(Context context) {
        send(context, "load_main_home");
    }

    /** The reload broadcast: home and category icons, and the home apps grid, are loaded again. */
    public static void loadHomeIconsAndApps(Context context) {
        // Two separate broadcasts are sent in this order, icons first and then apps, and each
        // reaches only the receivers registered for its own action.
        send(context, "load_home_icons");
        send(context, "load_home_apps");
    }

    /** Top and bottom home widgets reload. */
    public static void loadTopBottomWidgets(Context context) {
        send(context, "load_top_bottom");
    }

    /** Recent apps panel reload. */
    public static void reloadRecentApps(Context context) {
        send(context, "RELOAD_RECENT_FRAGMENT");
    }

    /** Background and main screen changes (background mode, wallpaper). */
    public static void applyMainActivityChanges(Context context) {
        send(context, "main_activity_changes");
    }

    /** Categories page reload. */
    public static void reloadCategories(Context context) {
        send(context, "reload_cat");
    }

    /** Search page app list rebuild (hidden apps, icons, typeface). */
    public static void updateSearchApps(Context context) {
        send(context, "search_apps_update");
    }

    /** Top info widget restyle. */
    public static void applyTopWidgetChange(Context context) {
        send(context, "top_widget_apply_change");
    }

    /** Search page theme reapply. */
    public static void applySearchPageChange(Context context) {
        send(context, "search_fragment_apply_change");
    }

    /** Widget page restyle. */
    public static void applyWidgetPageChange(Context context) {
        send(context, "widget_page_apply_change");
    }
}
