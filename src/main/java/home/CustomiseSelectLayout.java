/*
 * Shows the first-run screen with two buttons, home apps and weather, that both lead to choose.
 * choose saves the choice, asks the main home to reload, and ends first-run mode in MainActivity.
 */
package home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import broadcast.RefreshBroadcasts;

/**
 * First-run choice of what the home screen shows in its centre: the home apps grid or the
 * weather. The choice is stored as "is_weather_showing"; picking one ends the first-run setup.
 */
public class CustomiseSelectLayout extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customise_select, container, false);
        // false stores that the home apps grid is shown and the weather is not.
        view.findViewById(R.id.select_home_apps).setOnClickListener(v -> choose(false));
        view.findViewById(R.id.select_weather).setOnClickListener(v -> choose(true));
        return view;
    }

    public final void choose(boolean showWeather) {
        Context context = requireContext();
        // The preference is written before the reload broadcast so the reloaded home reads the new
        // choice.
        MainActivity.getSharedPreferences(context).edit().putBoolean("is_weather_showing", showWeather).apply();
        RefreshBroadcasts.loadMainHome(context);
        // The cast assumes this fragment is hosted by MainActivity; any other host throws
        // ClassCastException.
        MainActivity activity = (MainActivity) requireActivity();
        activity.firstTime(false);
    }
}
