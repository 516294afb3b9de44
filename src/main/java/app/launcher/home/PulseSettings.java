/*
 * Builds the pulse settings screen in code, with no layout file: a switch and three labelled
 * spinners stacked in a padded vertical column. Each control writes its own preference and then
 * has the home screen rebuild its pulse. The spinners do this through
 * PulseSettingsSelectedListener, which is told the setting it owns by a code: 0 for size, 1 for
 * duration, 2 for count. All three listeners share one single-element flag, and the flag becomes
 * true only after the root's posted runnable runs.
 */
package app.launcher.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * The DIY pulse page: pulse on or off, ring size, cycle duration and ring count, each applied to
 * the home screen at once through HomeFragment.setupPulse.
 */
public class PulseSettings extends Fragment {
    /** The durations the duration spinner offers, in ms, in its order. */
    public static final int[] DURATIONS = {3000, 5000, 7000, 9000};
    /**
     * The count spinner offers 1 through MAX_COUNT. A stored count outside that range is clamped
     * only when the initial row is chosen.
     */
    public static final int MAX_COUNT = 5;

    /**
     * Assigned in onAttach, so onCreateView can use it only because attach always comes first.
     */
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int padding = getResources().getDisplayMetrics().widthPixels / 20;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        // Spinner callbacks during setup report the stored selection; nothing is saved until set.
        boolean[] initialized = {false};

        Switch onOff = new Switch(context);
        onOff.setText(R.string.pulsator);
        onOff.setTextColor(Color.parseColor("#efefef"));
        onOff.setTypeface(ThemeUtils.getTypeface(context));
        // When the preference was never written, the switch starts on.
        onOff.setChecked(MainActivity.getSharedPreferences(context).getBoolean("pulse_on_off", true));
        onOff.setOnCheckedChangeListener((button, checked) -> {
            MainActivity.getSharedPreferences(context).edit().putBoolean("pulse_on_off", checked).apply();
            HomeFragment.setupPulse(context);
        });
        root.addView(onOff);

        String[] sizes = {getString(R.string.home_pulse_small), getString(R.string.home_pulse_medium), getString(R.string.home_pulse_large)};
        addSpinner(root, R.string.home_pulse_size, sizes,
                MainActivity.getSharedPreferences(context).getInt("pulse_size", 0),
                new PulseSettingsSelectedListener(this, initialized, 0));

        String[] durations = new String[DURATIONS.length];
        int durationAt = 0;
        // The stored duration must match a DURATIONS entry exactly. The default 5000 selects row 1
        // ("5 s"), while a value not in the list, such as 4000, leaves row 0 ("3 s") selected.
        int stored = MainActivity.getSharedPreferences(context).getInt("pulse_duration", 5000);
        for (int i = 0; i < DURATIONS.length; i++) {
            durations[i] = (DURATIONS[i] / 1000) + " s";
            if (DURATIONS[i] == stored) {
                durationAt = i;
            }
        }
        addSpinner(root, R.string.home_pulse_duration, durations, durationAt,
                new PulseSettingsSelectedListener(this, initialized, 1));

        String[] counts = new String[MAX_COUNT];
        for (int i = 0; i < MAX_COUNT; i++) {
            counts[i] = String.valueOf(i + 1);
        }
        int count = MainActivity.getSharedPreferences(context).getInt("pulse_count", 3);
        // Turns the count into a zero-based row and clamps both ends: 3 gives row 2, 9 gives
        // min(5, 9) - 1 = row 4, and 0 or a negative count gives row 0.
        addSpinner(root, R.string.home_pulse_count, counts, Math.max(0, Math.min(MAX_COUNT, count) - 1),
                new PulseSettingsSelectedListener(this, initialized, 2));

        // Selection callbacks of the setup are posted; this runs after them.
        root.post(() -> initialized[0] = true);
        return root;
    }

    /**
     * Here title is a string resource id and selected is a zero-based row into items.
     */
    private void addSpinner(LinearLayout root, int title, String[] items, int selected, PulseSettingsSelectedListener listener) {
        TextView label = new TextView(context);
        label.setText(title);
        label.setTextColor(Color.parseColor("#efefef"));
        label.setTypeface(ThemeUtils.getTypeface(context));
        root.addView(label);
        Spinner spinner = new Spinner(context);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The selection is set before the listener is attached. Any selection callback the spinner
        // still delivers during its first layout is what the shared initialized flag absorbs.
        spinner.setSelection(selected, false);
        spinner.setOnItemSelectedListener(listener);
        root.addView(spinner);
    }
}
