/*
 * Normalises a base path and captures an application context from a drawable callback. Both are
 * kept, with the given headers map, in final fields that only the constructor sets.
 */
package assets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.util.Map;

public final class ImageAssetManager {
    public static final Object lock = new Object();
    public final String baseUrl;
    public final Map headers;
    public final Context context;

    /**
     * Keeps the application context of a View callback, not the view's own context. Any other
     * callback leaves a null. A base "img" becomes "img/".
     */
    public ImageAssetManager(Drawable.Callback callback, String baseUrl, Map headers) {
        // Make sure a non-empty base path always ends with a separator.
        if (TextUtils.isEmpty(baseUrl) || baseUrl.charAt(baseUrl.length() - 1) == '/') {
            // A null or empty base is stored unchanged. isEmpty is checked first, so charAt never
            // sees an empty string.
            this.baseUrl = baseUrl;
        } else {
            this.baseUrl = baseUrl + "/";
        }
        this.headers = headers;
        View view;
        if (callback instanceof View) {
            view = (View) callback;
        } else {
            view = null;
        }

        if (view != null) {
            // The application context outlives the view, so holding it does not keep the view's
            // activity alive.
            context = view.getContext().getApplicationContext();
        } else {
            context = null;
        }

    }

}
