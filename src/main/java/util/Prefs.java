/*
 * Goes through MainActivity's preference store and commits with apply, so the call returns at once
 * and the write reaches storage in the background.
 */
package util;

import android.content.Context;

import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Writes to the app's own preferences.
 */
public final class Prefs {

    private Prefs() {
    }

    /** Stores a boolean in the app's own preferences ("Mypref"). */
    public static void putBoolean(Context context, String key, boolean value) {
        MainActivity.getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
