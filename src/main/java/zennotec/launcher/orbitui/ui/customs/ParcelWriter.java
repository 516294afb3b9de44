package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import callback.WeatherCallback;

import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * App helpers filed under this name. fetchWeather: GET
 * {WEBSITE_URL}api/weather?city=..&units=metric|imperial (the base URL is a setting; the server
 * stand-in answers it), the reply going to the callback.
 */
public final class ParcelWriter {
    private static RequestQueue queue;

    private ParcelWriter() {
    }

    public static synchronized RequestQueue queue(Context context) {
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        return queue;
    }

    public static String weatherUrl(Context context, String city) {
        return Uri.parse(ThemeUtils.WEBSITE_URL + "api/weather").buildUpon()
                .appendQueryParameter("city", city == null ? "" : city)
                .appendQueryParameter("units", ThemeUtils.isCelsius(context) ? "metric" : "imperial")
                .build().toString();
    }

    public static void fetchWeather(Context context, String city, WeatherCallback callback) {
        if (city == null || city.trim().isEmpty()) return;
        queue(context).add(new JsonObjectRequest(Request.Method.GET, weatherUrl(context, city), null, callback, callback));
    }
}
