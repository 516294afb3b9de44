/*
 * Holds the info widget fragment and offers a static helper that turns a time zone id into a
 * display name.
 */
package weather;

import java.util.TimeZone;

import widget.InfoWidgetFragment;

/**
 * The city lookup when no location can be had (permission denied, no fix, no locality): the city
 * of the device's time zone, e.g. "Europe/London" gives "London" (LookupTask 2).
 */
public final class WeatherFallback {
    public final InfoWidgetFragment fragment;

    public WeatherFallback(InfoWidgetFragment fragment) {
        this.fragment = fragment;
    }

    /** The time zone's city, or null for a zone without one (such as "UTC"). */
    public static String cityFromTimeZone(TimeZone zone) {
        String id = zone.getID();
        int slash = id.lastIndexOf('/');
        // An id with no slash, such as "UTC", or one ending in a slash gives null. Otherwise the
        // text after the last slash is returned with underscores as spaces, so
        // "America/Argentina/Buenos_Aires" gives "Buenos Aires".
        if (slash < 0 || slash == id.length() - 1) return null;
        return id.substring(slash + 1).replace('_', ' ');
    }
}
