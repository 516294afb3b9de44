/*
 * Passes a Volley request's outcome to ParallaxWallpaperFragment's static handlers. A response
 * goes to handleWallpaperResponse as a JSONObject, and an error goes to handleFetchError, each
 * along with the held fragment.
 */
package zennotec.launcher.orbitui.ui.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class ParallaxWallpaperCallback implements Response.Listener, Response.ErrorListener {
    public final ParallaxWallpaperFragment fragment;

    public ParallaxWallpaperCallback(ParallaxWallpaperFragment parallaxWallpaperFragment) {
        this.fragment = parallaxWallpaperFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ParallaxWallpaperFragment.handleFetchError(this.fragment, error);
    }

    @Override
    public final void onResponse(Object obj) {
        // The cast throws ClassCastException if the response is not a JSONObject.
        ParallaxWallpaperFragment.handleWallpaperResponse(this.fragment, (JSONObject) obj);
    }
}
