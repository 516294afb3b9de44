/*
 * Handles the temperature unit radio group of the weather location dialog. It saves the unit
 * choice and then reloads the weather for the stored city.
 */
package home;

import android.widget.RadioGroup;

import app.launcher.home.WeatherFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * Temperature unit of the weather location dialog: stores is_celsius from the checked button and
 * reloads the weather of the stored city in that unit.
 */
public final class AdRequestConfig implements RadioGroup.OnCheckedChangeListener {
    public final WeatherFragment fragment;

    public AdRequestConfig(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Skips a detached fragment (null context) and any checked id other than the two unit
        // buttons.
        if (fragment.getContext() == null || (checkedId != R.id.celcius_button && checkedId != R.id.fahenheit_button)) {
            return;
        }
        // Saves true for the celsius button and false for the fahrenheit one, before the reload
        // below, which runs after this.
        MainActivity.getSharedPreferences(fragment.getContext()).edit().putBoolean("is_celsius", checkedId == R.id.celcius_button).apply();
        fragment.loadWeather(ThemeUtils.getWeatherCity(fragment.getContext()));
    }
}
