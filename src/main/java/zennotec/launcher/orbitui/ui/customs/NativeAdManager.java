/*
 * Holds at most one loaded native ad at a time. Each new ad destroys the previous one before it is
 * wrapped in a view and passed to the callback. A destroyed flag is set by destroy and cleared by
 * each loadAd. Because of it, results from a load still running at destroy are released or ignored
 * instead of delivered.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import zennotec.launcher.orbitui.ui.fragments.AdLoadCallback;

/**
 * Loads the native ad shown in the wallpaper galleries' ad rows and builds its view (headline,
 * body and action). A result that arrives after destroy() is dropped.
 */
public final class NativeAdManager {
    private NativeAd nativeAd;
    private boolean destroyed;

    public void loadAd(Context context, String adUnitId, AdLoadCallback callback) {
        // Cleared here so the same manager can load again after destroy.
        destroyed = false;
        AdLoader loader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(ad -> {
                    if (destroyed) {
                        // An ad that arrives too late is released at once rather than kept.
                        ad.destroy();
                        return;
                    }
                    if (nativeAd != null) nativeAd.destroy();
                    nativeAd = ad;
                    callback.onAdLoaded(buildView(context, ad));
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        if (!destroyed) callback.onAdFailedToLoad(error.getMessage());
                    }
                })
                .build();
        loader.loadAd(new AdRequest.Builder().build());
    }

    private static NativeAdView buildView(Context context, NativeAd ad) {
        NativeAdView adView = new NativeAdView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // 12 dp in pixels, which is 36 px at density 3.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        column.setPadding(pad, pad, pad, pad);
        TextView headline = new TextView(context);
        headline.setTextColor(Color.WHITE);
        headline.setText(ad.getHeadline());
        TextView body = new TextView(context);
        body.setTextColor(Color.LTGRAY);
        body.setText(ad.getBody());
        TextView action = new TextView(context);
        action.setTextColor(Color.parseColor("#FF4285F4"));
        action.setText(ad.getCallToAction());
        column.addView(headline);
        column.addView(body);
        column.addView(action);
        adView.addView(column);
        // Registering the views lets the ads SDK tie the ad's clicks and impressions to them.
        // setNativeAd comes after, once the views are in place.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(action);
        adView.setNativeAd(ad);
        return adView;
    }

    public void destroy() {
        destroyed = true;
        // A second call finds nativeAd null and only sets the flag again.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
