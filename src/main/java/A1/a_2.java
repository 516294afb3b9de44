package A1;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.util.Map;

public final class a_2 {
    public static final Object d = new Object();
    public final String b;
    public final Map c;
    public final Context a;

    /**
     * Keeps the application context of a View callback, not the view's own context. Any other
     * callback leaves a null. A base "img" becomes "img/".
     */
    public a_2(Drawable.Callback callback, String baseUrl, Map headers) {
        // Make sure a non-empty base path always ends with a separator.
        if (TextUtils.isEmpty(baseUrl) || baseUrl.charAt(baseUrl.length() - 1) == '/') {
            this.b = baseUrl;
        } else {
            this.b = baseUrl + "/";
        }
        this.c = headers;
        View view;
        if (callback instanceof View) {
            view = (View) callback;
        } else {
            view = null;
        }

        if (view != null) {
            a = view.getContext().getApplicationContext();
        } else {
            a = null;
        }

    }

}
