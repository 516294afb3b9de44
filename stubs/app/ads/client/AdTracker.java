// Stand-in for the ads SDK's format usage tracker: notes that an ad format was requested.
package app.ads.client;

import android.content.Context;
import android.util.Log;

public final class AdTracker {
    public static void track(Context context, String format) {
        Log.d("Ads", "format requested: " + format);
    }
}
