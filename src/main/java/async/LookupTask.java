/*
 * Runs one lookup on AsyncTask's worker thread and delivers the result on the main thread; the
 * behaviour depends on kind and on the callback's runtime type. Only kind 2 does anything. A
 * WeatherFallback gets a city computed in the background from the default time zone. A
 * LocationRequester gets no background work and is only started from onPostExecute.
 */
package async;

import android.os.AsyncTask;

import java.util.TimeZone;

import widget.LocationRequester;
import weather.WeatherFallback;

/**
 * Background lookups, kind chosen at construction. Kind 2 finds the weather city: a LocationRequester
 * callback starts the location route (permission, then last known location); a WeatherFallback
 * takes the time zone's city and saves it.
 */
public final class LookupTask extends AsyncTask<Void, Void, String> {
    public final int kind;
    public final Object callback;

    public LookupTask(int kind, Object callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    protected final String doInBackground(Void... params) {
        if (kind == 2 && callback instanceof WeatherFallback) {
            return WeatherFallback.cityFromTimeZone(TimeZone.getDefault());
        }
        return null;
    }

    @Override
    protected final void onPostExecute(String city) {
        if (kind != 2) return;
        // When cityFromTimeZone returned null, nothing is saved.
        if (callback instanceof LocationRequester) {
            ((LocationRequester) callback).requestLocation();
        } else if (callback instanceof WeatherFallback && city != null) {
            ((WeatherFallback) callback).fragment.saveCity(city);
        }
    }
}
