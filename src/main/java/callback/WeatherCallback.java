/*
 * Handles both outcomes of a Volley weather request in one object. On success it formats the
 * reply's fields and saves them together in one preferences edit, then sends a package-restricted
 * broadcast. On error it only logs, so the stored values are left as they were.
 */
package callback;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * The reply of a weather fetch (AppHelpers.fetchWeather). Kind 9 is the info widget's: the reply
 * {"city", "temp", "condition", "description", "icon"} is stored as "weather_temp_text"
 * ("21°//Cloudy"), "weather_desc_text", "weather_icon" and "last_update_weather_time", then
 * WEATHER_UPDATED tells the widgets to show it.
 */
public final class WeatherCallback implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final Object target;
    public final int kind;
    public final Context context;

    public WeatherCallback(Object target, int kind, Context context) {
        this.target = target;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void onResponse(JSONObject reply) {
        // A missing temp defaults to 0 and gives "0°"; Math.round rounds half up, so 21.5 becomes
        // "22°".
        String temp = Math.round(reply.optDouble("temp", 0d)) + "\u00B0";
        String condition = reply.optString("condition", "");
        String icon = reply.optString("icon", "");
        // A relative icon path is served by the same server.
        if (!icon.isEmpty() && !icon.startsWith("http")) icon = ThemeUtils.WEBSITE_URL + icon;
        MainActivity.getSharedPreferences(context).edit()
                .putString("weather_temp_text", temp + "//" + condition)
                .putString("weather_desc_text", reply.optString("description", condition))
                .putString("weather_icon", icon)
                .putString("last_update_weather_time", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()))
                .apply();
        // apply() updates the in-memory preferences before returning, so receivers of this
        // broadcast read the new values; setPackage limits delivery to this app's own receivers.
        context.sendBroadcast(new Intent("zennotec.launcher.orbitui.WEATHER_UPDATED").setPackage(context.getPackageName()));
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The stored weather stays as it was; the next resume tries again.
        Log.w("Weather", "weather fetch failed (kind " + kind + ")", error);
    }
}
