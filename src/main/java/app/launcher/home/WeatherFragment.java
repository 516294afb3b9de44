/*
 * Builds a centred column of four text views in code and fills them from preferences written by
 * earlier weather fetches. Stored data is drawn at once, and a fresh fetch starts only when a city
 * is set. A fetch's result triggers bind again through a broadcast, which this fragment hears only
 * between onStart and onStop. Every touch on the page goes to a GestureDetector.
 */
package app.launcher.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import callback.WeatherCallback;
import zennotec.launcher.orbitui.ui.GestureHandler;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.AppHelpers;

/**
 * The weather page HomeFragment shows in homeContainer (tag WEATHER_FRAGMENT): city, temperature,
 * condition and description as last stored by a weather fetch. A tap opens the location dialog
 * (GestureHandler 4); a new reply (WEATHER_UPDATED) redraws the page.
 */
public class WeatherFragment extends Fragment {
    /**
     * These stay null until onCreateView runs; bind checks tempText so it does nothing before the
     * views exist.
     */
    public TextView cityText, tempText, conditionText, descText;

    /**
     * Held in a final field, so onStart and onStop register and unregister the same instance.
     */
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            bind();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        cityText = text(root, 16f);
        tempText = text(root, 44f);
        conditionText = text(root, 18f);
        descText = text(root, 13f);
        GestureDetector detector = new GestureDetector(context, new GestureHandler(4, this));
        root.setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            // Returning true claims the gesture from its first down, so the detector receives
            // every later event.
            return true;
        });
        bind();
        String city = ThemeUtils.getWeatherCity(context);
        if (city != null && !city.isEmpty()) {
            loadWeather(city);
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop. Because the receiver is not exported, other apps
        // cannot deliver this action to it.
        requireContext().registerReceiver(updateReceiver, new IntentFilter("zennotec.launcher.orbitui.WEATHER_UPDATED"), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        super.onStop();
        requireContext().unregisterReceiver(updateReceiver);
    }

    /** Fetches the weather of city; the reply is stored and redrawn through WEATHER_UPDATED. */
    public final void loadWeather(String city) {
        // A fetch requested after the fragment detached is skipped.
        if (getContext() == null) {
            return;
        }
        AppHelpers.fetchWeather(getContext(), city, new WeatherCallback(this, 9, getContext()));
    }

    public final void bind() {
        Context context = getContext();
        if (context == null || tempText == null) {
            return;
        }
        // Temperature and condition are stored as one string joined by "//", and the split keeps
        // at most two parts. "21°//Cloudy" gives "21°" and "Cloudy". The default "--//" gives "--"
        // and an empty condition. A value with no "//" leaves the condition blank.
        String stored = MainActivity.getSharedPreferences(context).getString("weather_temp_text", "--//");
        String[] parts = stored.split("//", 2);
        cityText.setText(ThemeUtils.getWeatherCity(context));
        tempText.setText(parts[0]);
        conditionText.setText(parts.length > 1 ? parts[1] : "");
        descText.setText(ThemeUtils.getWeatherDescText(context));
    }

    /**
     * Adds a centred, wrap-content text view of the given sp size, in the theme's text colour and
     * typeface.
     */
    private TextView text(LinearLayout root, float size) {
        TextView view = new TextView(root.getContext());
        view.setTextSize(size);
        view.setTextColor(ThemeUtils.getTextColor(root.getContext()));
        view.setTypeface(ThemeUtils.getTypeface(root.getContext()));
        view.setGravity(Gravity.CENTER);
        root.addView(view, new LinearLayout.LayoutParams(-2, -2));
        return view;
    }
}
