// Stand-in for Google Mobile Ads' AdLoadCallback<AdT>: the result of a full-screen ad load.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * The real class has no reportNoFill; its two callbacks match.
 */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /**
     * Every load of this stand-in ends in "no ad": the failure is posted to the main thread, as
     * the SDK reports its load results there.
     */
    public static void reportNoFill(final AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }
}
