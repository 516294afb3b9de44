/*
 * Passes a Volley request's outcome to LiveWallpaperFragment's static handlers. A response goes to
 * onWallpapersLoaded as a JSONObject, and an error goes to onWallpapersError, each along with the
 * held fragment.
 */
package zennotec.launcher.orbitui.ui.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class LiveWallpaperCallback implements Response.Listener, Response.ErrorListener {
    public final LiveWallpaperFragment fragment;

    public LiveWallpaperCallback(LiveWallpaperFragment liveWallpaperFragment) {
        this.fragment = liveWallpaperFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        LiveWallpaperFragment.onWallpapersError(this.fragment, error);
    }

    @Override
    public final void onResponse(Object obj) {
        // The cast throws ClassCastException if the response is not a JSONObject.
        LiveWallpaperFragment.onWallpapersLoaded(this.fragment, (JSONObject) obj);
    }
}
