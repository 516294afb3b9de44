package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import zennotec.launcher.orbitui.ui.fragments.AdLoadCallback;

/**
 * Loads the native ad shown in the wallpaper galleries' ad rows. The ads SDK has no native ad in
 * this build (only its interstitial and rewarded stand-ins), so every load ends in "no ad", on the
 * main thread like the SDK's callbacks; the galleries then show no ad rows.
 */
public final class NativeAdManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdLoadCallback pending;

    public void loadAd(Context context, String adUnitId, AdLoadCallback callback) {
        pending = callback;
        handler.post(() -> {
            AdLoadCallback cb = pending;
            pending = null;
            if (cb != null) cb.onAdFailedToLoad("no ad");
        });
    }

    /** Drops a pending result, so a closed gallery gets no callback. */
    public void destroy() {
        pending = null;
        handler.removeCallbacksAndMessages(null);
    }
}
