// Stand-in for Google Mobile Ads' AdListener: the events of a native ad load (AdLoader).
package com.google.android.gms.ads;

/**
 * Only onAdFailedToLoad; the real class also has onAdLoaded, onAdClicked and others.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
