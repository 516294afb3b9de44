package zennotec.launcher.orbitui.ui.fragments;

import net.ErrorListener;
import net.RequestError;
import net.ResponseListener;

import org.json.JSONObject;

/**
 * Forwards both outcomes of the wallpaper request to the fragment's static handlers. The response
 * must be a JSONObject.
 */
public final class ParallaxWallpaperCallback implements ResponseListener, ErrorListener {
    public final ParallaxWallpaperFragment fragment;

    public ParallaxWallpaperCallback(ParallaxWallpaperFragment parallaxWallpaperFragment) {
        this.fragment = parallaxWallpaperFragment;
    }

    @Override
    public final void onErrorResponse(RequestError error) {
        ParallaxWallpaperFragment.handleFetchError(this.fragment, error);
    }

    @Override
    public final void onResponse(Object obj) {
        ParallaxWallpaperFragment.handleWallpaperResponse(this.fragment, (JSONObject) obj);
    }
}
