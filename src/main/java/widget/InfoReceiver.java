/*
 * Registered by the fragment once per mode. Every broadcast first checks that the fragment is
 * still attached with a context. Any mode other than 1 takes the weather path, which reads
 * preferences and fills the fragment's static text views and its icon.
 */
package widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.Glide;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * The info widget's receivers. Mode 0 (WEATHER_UPDATED) shows the stored weather: temperature,
 * condition, description and icon. Mode 1 ("top_widget_apply_change") restyles the texts.
 */
public final class InfoReceiver extends BroadcastReceiver {
    public final InfoWidgetFragment fragment;
    public final int mode;

    public InfoReceiver(InfoWidgetFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!fragment.isAdded() || fragment.context == null) return;
        if (mode == 1) {
            fragment.applyTextStyle();
            return;
        }
        // The stored text holds temperature and condition joined by "//". The "!" default splits
        // into a single part, so with no stored weather the views are left untouched.
        String[] texts = MainActivity.getSharedPreferences(context).getString("weather_temp_text", "!").split("//");
        if (texts.length > 1 && InfoWidgetFragment.tempText != null) {
            InfoWidgetFragment.tempText.setText(texts[0]);
            InfoWidgetFragment.conditionText.setText(texts[1]);
            InfoWidgetFragment.cityText.setText(ThemeUtils.getWeatherDescText(context));
            String icon = MainActivity.getSharedPreferences(context).getString("weather_icon", "");
            if (fragment.weatherIcon != null && !icon.isEmpty()) {
                // A Glide request bound to the fragment is tied to its lifecycle, so the load is
                // cancelled when the fragment is destroyed.
                Glide.with(fragment).load(icon).into(fragment.weatherIcon);
            }
        }
    }
}
