/*
 * One receiver class covers three broadcasts; the mode fixed at construction decides what each
 * does to the host fragment. Every mode first checks that the fragment is attached and that the
 * static homeContainer exists. A broadcast that arrives while the home screen is gone therefore
 * does nothing.
 */
package app.launcher.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import widget.InfoWidgetFragment;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * HomeFragment's local broadcasts: 0 "toggle_weather" flips the weather page, 1 "load_home_icons"
 * re-tints the home icons, any other mode ("load_top_bottom") rebuilds the top and bottom widgets.
 */
public final class ToggleReceiver extends BroadcastReceiver {
    public final HomeFragment host;
    public final int mode;

    public ToggleReceiver(HomeFragment host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        HomeFragment host = this.host;
        if (!host.isAdded() || HomeFragment.homeContainer == null) {
            return;
        }
        switch (mode) {
            case 0:
                // Asks for the opposite of the stored flag, so repeated broadcasts alternate the
                // page. With the default of false, the first broadcast shows the weather.
                host.setWeatherShowing(!MainActivity.getSharedPreferences(host.context).getBoolean("is_weather_showing", false));
                return;
            case 1:
                HomeFragment.applyIconTint(host.context);
                // After the tint, an active custom theme is applied again over the whole view.
                // This is skipped while the fragment has no view.
                if (ThemeManager.getInstance(host.context).isCustomThemeActive() && host.getView() != null) {
                    ThemeManager.getInstance(host.context).applyTheme(host, host.getView());
                }
                return;
            default:
                host.setTopWidget(new InfoWidgetFragment());
                host.setBottomWidget(new BottomWidgetFragment());
                return;
        }
    }
}
