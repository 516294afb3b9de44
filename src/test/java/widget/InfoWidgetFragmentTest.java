/*
 * Mounts InfoWidgetFragment with cached weather already in shared preferences, then drives it from
 * outside: a battery broadcast through BatteryLevelReceiver and a weather reply through
 * WeatherCallback. Each test checks the static views the fragment exposes, and the weather test
 * also checks the cache string written back.
 */
package widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.receivers.BatteryLevelReceiver;
import callback.WeatherCallback;
import zennotec.launcher.orbitui.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class InfoWidgetFragmentTest {
    InfoWidgetFragment show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // apply updates the in-memory preferences at once, so the fragment sees these values when
        // it is added; the cache is temperature and condition joined by "//".
        MainActivity.getSharedPreferences(activity).edit()
                .putString("weather_temp_text", "9°//Clouds").putBoolean("weather_city_fetch", true).apply();
        InfoWidgetFragment fragment = new InfoWidgetFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void batteryBroadcastUpdatesTheWidget() {
        InfoWidgetFragment fragment = show();
        // onReceive is called directly, and only the level extra is set.
        new BatteryLevelReceiver().onReceive(fragment.context,
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));

        assertEquals(42, BatteryLevelReceiver.batteryLevel);
        assertTrue(InfoWidgetFragment.batteryText.getText().toString().contains("42%"));
        // The arc's progress is the raw level, 42 for 42%.
        assertEquals(42, InfoWidgetFragment.batteryArc.getProgress());
    }

    @Test
    public void weatherReplyIsStoredAndShown() throws Exception {
        InfoWidgetFragment fragment = show();
        new WeatherCallback(fragment, 9, fragment.context).onResponse(new JSONObject(
                "{\"city\":\"Madrid\",\"temp\":11.4,\"condition\":\"Clear\",\"description\":\"clear sky\",\"icon\":\"files/weather/clear.png\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        // A temperature of 11.4 is stored and shown as 11°, and the cache keeps the same
        // temperature//condition shape that show() seeded.
        assertEquals("11°//Clear", MainActivity.getSharedPreferences(fragment.context).getString("weather_temp_text", ""));
        assertEquals("11°", InfoWidgetFragment.tempText.getText().toString());
        assertEquals("Clear", InfoWidgetFragment.conditionText.getText().toString());
        // The view named cityText shows the description, not the city.
        assertEquals("clear sky", InfoWidgetFragment.cityText.getText().toString());
    }
}
