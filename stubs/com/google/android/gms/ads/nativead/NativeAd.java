// Stand-in for Google Mobile Ads' NativeAd: the stand-in AdLoader never hands one out.
package com.google.android.gms.ads.nativead;

/**
 * Real NativeAd has more assets, e.g. getIcon, getImages.
 */
public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
