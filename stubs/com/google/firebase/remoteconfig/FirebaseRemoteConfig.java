// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig): there is
// no config server here, so a fetch brings nothing and every value is the in-app default set
// through setDefaultsAsync (or the type's static default when none is set).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0.0;

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, ?> values) {
        // New defaults are merged into earlier ones here, while Firebase replaces the whole
        // default set on each call.
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Task.forResult(null);
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings configSettings) {
        this.settings = configSettings;
        return Task.forResult(null);
    }

    /** Nothing is fetched, so nothing new is activated: the task answers false. */
    public Task<Boolean> fetchAndActivate() {
        return Task.forResult(false);
    }

    public Task<Boolean> activate() {
        return Task.forResult(false);
    }

    public synchronized boolean getBoolean(String key) {
        String value = defaults.get(key);
        if (value == null) return DEFAULT_VALUE_FOR_BOOLEAN;
        // Only "true" (in any case) and "1" read as true here, while Firebase also accepts t, yes,
        // y and on.
        return value.equalsIgnoreCase("true") || value.equals("1");
    }

    public synchronized double getDouble(String key) {
        String value = defaults.get(key);
        try {
            return value == null ? DEFAULT_VALUE_FOR_DOUBLE : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return DEFAULT_VALUE_FOR_DOUBLE;
        }
    }
}
