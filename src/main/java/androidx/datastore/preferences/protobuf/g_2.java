package androidx.datastore.preferences.protobuf;

import android.content.Context;
import android.view.View;

import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The app's small preference and click helpers.
 */
public final class g_2 {

    private g_2() {
    }

    /** Stores a boolean in the app's own preferences ("Mypref"). */
    public static void r(Context context, String key, boolean value) {
        MainActivity.getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Click feedback: the view dips to 90% and springs back within the 150 ms its callers wait
     * before acting. Returns the view so the caller can post its action on it.
     */
    public static View l(View view) {
        view.animate().cancel();
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(75L)
                .withEndAction(new ScaleBack(view));
        return view;
    }

    private static final class ScaleBack implements Runnable {
        private final View view;

        ScaleBack(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(75L);
        }
    }
}
