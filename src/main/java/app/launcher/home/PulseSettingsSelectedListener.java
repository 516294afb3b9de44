/*
 * Saves pulse settings chosen from dropdowns and applies them at once. Mode 0 stores the selected
 * size index, mode 1 stores the duration looked up in PulseSettings.DURATIONS, and other modes
 * store a count. The shared flag gates every write, so selections delivered before it is set
 * change nothing.
 */
package app.launcher.home;

import android.view.View;
import android.widget.AdapterView;

import zennotec.launcher.orbitui.ui.MainActivity;

public final class PulseSettingsSelectedListener implements AdapterView.OnItemSelectedListener {

    public final PulseSettings host;

    // Selections are only saved once the first element is set
    public final boolean[] initialized;

    /**
     * Holds a single-element array read at each selection, so setting the flag after the listener
     * is attached still takes effect.
     */
    public final int mode;

    public PulseSettingsSelectedListener(PulseSettings pulseSettings, boolean[] initialized, int mode) {
        this.mode = mode;
        this.host = pulseSettings;
        this.initialized = initialized;
    }

    private final void ignoreFirst(AdapterView adapterView) {
    }

    private final void ignoreSecond(AdapterView adapterView) {
    }

    private final void ignoreThird(AdapterView adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        PulseSettings pulseSettings = this.host;
        boolean[] initialized = this.initialized;
        switch (this.mode) {
            case 0:
                if (initialized[0]) {
                    MainActivity.getSharedPreferences(pulseSettings.context).edit().putInt("pulse_size", position).apply();
                    // Calls setupPulse after apply(), which updates the in-memory preferences at
                    // once, so it reads the value just stored.
                    HomeFragment.setupPulse(pulseSettings.context);
                    return;
                }
                return;
            case 1:
                if (initialized[0]) {
                    // The position must lie within the length of DURATIONS, or this lookup throws.
                    int duration = PulseSettings.DURATIONS[position];
                    MainActivity.getSharedPreferences(pulseSettings.context).edit().putInt("pulse_duration", duration).apply();
                    HomeFragment.setupPulse(pulseSettings.context);
                    return;
                }
                return;
            default:
                if (initialized[0]) {
                    // Adds one because positions are zero-based, so the first entry stores a count
                    // of 1.
                    MainActivity.getSharedPreferences(pulseSettings.context).edit().putInt("pulse_count", position + 1).apply();
                    HomeFragment.setupPulse(pulseSettings.context);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
