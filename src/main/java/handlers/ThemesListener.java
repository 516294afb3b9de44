/*
 * Fills the premium themes activity's allThemes list from the themes request and refreshes the
 * screen. Both callbacks rebuild the list from scratch, starting with the default and neural
 * themes, and end with the same show sequence. Both first skip an activity that is finishing or
 * destroyed, so a late reply never touches views that are gone.
 */
package handlers;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zennotec.launcher.orbitui.themes.OrbitServerTheme;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;

/**
 * Both outcomes of the api/get/orbit_themes request. The list always starts with the two
 * built-in themes; a reply with "success" true adds the server's themes from "msg". A failed
 * request, or a reply that can't be read, leaves only the built-in ones.
 */
public final class ThemesListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final PremiumThemesActivity activity;

    public ThemesListener(PremiumThemesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        // The list is cleared before filling, so a repeated reply never duplicates entries.
        activity.allThemes.clear();
        activity.allThemes.add(activity.createDefaultTheme());
        activity.allThemes.add(activity.createNeuralTheme());
        try {
            // getBoolean throws if "success" is missing or not boolean; the catch below then keeps
            // just the built-in themes.
            if (response.getBoolean("success")) {
                JSONArray array = response.getJSONArray("msg");
                for (int i = 0; i < array.length(); i++) {
                    // If a later entry fails to parse, the themes added before it stay in the
                    // list, because the catch only logs.
                    activity.allThemes.add(OrbitServerTheme.fromJson(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            Log.e("PremiumThemes", "Bad themes reply: " + e.getMessage());
        }
        // show runs even after a parse failure, so the loading bar is always hidden.
        show();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        Log.e("PremiumThemes", "Request error: " + error);
        activity.allThemes.clear();
        activity.allThemes.add(activity.createDefaultTheme());
        activity.allThemes.add(activity.createNeuralTheme());
        show();
    }

    /**
     * Order matters: categories are collected from allThemes before the chips are built from them,
     * and the filter runs last over the chips' state.
     */
    private void show() {
        activity.loadingBar.setVisibility(View.GONE);
        activity.collectCategories();
        activity.buildCategoryChips();
        activity.filterThemes();
    }
}
