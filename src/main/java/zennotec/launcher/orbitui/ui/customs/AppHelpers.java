/*
 * Static helpers whose only state is one lazily created Volley queue shared by the process. The
 * weather request is built from the configured base URL, the city and the unit setting. It is then
 * added to that queue with the callback as both the success listener and the error listener, so
 * every outcome arrives through one object.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import callback.WeatherCallback;

import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.activities.FakeActivity;

/**
 * App helpers. fetchWeather: GET {WEBSITE_URL}api/weather?city=..&units=metric|imperial (the base
 * URL is a setting; the server stand-in answers it), the reply going to the callback.
 * showHomeChooser: the system's home app chooser. openHomeSettings: the default home app settings
 * (the default-launcher prompt).
 */
public final class AppHelpers {
    /**
     * Created on first use under the class lock and kept for the process. It is made from the
     * application context, so no caller's activity is held by it.
     */
    private static RequestQueue queue;

    private AppHelpers() {
    }

    public static synchronized RequestQueue queue(Context context) {
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        return queue;
    }

    public static String weatherUrl(Context context, String city) {
        // The Uri builder encodes the query values, so "New York" is sent as New%20York, and a
        // null city becomes an empty value.
        return Uri.parse(ThemeUtils.WEBSITE_URL + "api/weather").buildUpon()
                .appendQueryParameter("city", city == null ? "" : city)
                .appendQueryParameter("units", ThemeUtils.isCelsius(context) ? "metric" : "imperial")
                .build().toString();
    }

    public static void fetchWeather(Context context, String city, WeatherCallback callback) {
        // A null or blank city returns without a request and never calls the callback, so the
        // caller gets no reply at all.
        if (city == null || city.trim().isEmpty()) return;
        // The callback is passed as both the response listener and the error listener, so it must
        // implement both Volley listener interfaces.
        queue(context).add(new JsonObjectRequest(Request.Method.GET, weatherUrl(context, city), null, callback, callback));
    }

    /**
     * Shows the system's choice of home app. FakeActivity (a second, normally disabled HOME
     * activity that closes at once) is enabled for the call, so the system cannot pick a default
     * silently and asks.
     */
    public static void showHomeChooser(Context context) {
        PackageManager pm = context.getPackageManager();
        ComponentName fake = new ComponentName(context, FakeActivity.class);
        // DONT_KILL_APP keeps this process running while the component's enabled state changes.
        pm.setComponentEnabledSetting(fake, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // FLAG_ACTIVITY_NEW_TASK lets the call work from a context that is not an activity.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(home);
        pm.setComponentEnabledSetting(fake, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }

    /** Opens the default home app settings; where a device has none, the home chooser. */
    public static void openHomeSettings(Context context) {
        try {
            context.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            showHomeChooser(context);
        }
    }
}
