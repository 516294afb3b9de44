/*
 * Wraps the default SharedPreferences. getList and putList are inverses: putList writes a list as
 * JSON array text, and getList parses that text back into strings. saveCategoryList is putList
 * with a fixed key.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * String lists kept in the default preferences, each as one JSON array under its key
 * ("home_apps_list", "hidden_apps_list", "MAIN_CAT_LIST", "widget_page"...). Readers that open
 * the preferences themselves parse the same JSON.
 */
public final class HomeAppsStore {
    public final SharedPreferences preferences;

    public HomeAppsStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The list under key, or an empty list when nothing is stored or the stored text is not a
     * JSON array.
     */
    public final ArrayList<String> getList(String key) {
        ArrayList<String> list = new ArrayList<>();
        String savedJson = preferences.getString(key, "NOPREFSAVED");
        // The default string marks a missing key. A stored value equal to that text is also read
        // as an empty list.
        if (savedJson.equals("NOPREFSAVED")) {
            return list;
        }
        try {
            JSONArray jsonArray = new JSONArray(savedJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                // getString turns non-string elements, such as numbers, into their text.
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            // A fresh empty list is returned rather than whatever was read before the error, so a
            // half-parsed array never comes back.
            return new ArrayList<>();
        }
        return list;
    }

    public final void putList(String key, ArrayList list) {
        // Elements are converted by JSONArray, so numbers written here come back from getList as
        // text. apply() updates memory at once and writes to disk later.
        preferences.edit().putString(key, new JSONArray(list).toString()).apply();
    }

    /**
     * Saves the categories page's flat list of headers and apps.
     */
    public final void saveCategoryList(ArrayList list) {
        putList("MAIN_CAT_LIST", list);
    }
}
