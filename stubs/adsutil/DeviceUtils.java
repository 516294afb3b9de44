// Stand-in for the ads SDK's device utilities: the hashed device id that test-device lists hold, and
// the SDK classes whose loadAd calls mark where a request came from.
package adsutil;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

public final class DeviceUtils {
    public static final String AD_LOADER_CLASS = "com.google.android.gms.ads.AdLoader";
    public static final String AD_VIEW_CLASS = "com.google.android.gms.ads.AdView";
    public static final String BASE_AD_VIEW_CLASS = "com.google.android.gms.ads.BaseAdView";
    public static final String INTERSTITIAL_AD_CLASS = "com.google.android.gms.ads.interstitial.InterstitialAd";
    public static final String REWARDED_AD_CLASS = "com.google.android.gms.ads.rewarded.RewardedAd";
    public static final String AD_MANAGER_AD_VIEW_CLASS = "com.google.android.gms.ads.admanager.AdManagerAdView";

    /** Upper-case MD5 of the device's ANDROID_ID ("emulator" when there is none). */
    public static String getHashedDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) androidId = "emulator";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"));
            return String.format(Locale.US, "%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            return null;
        }
    }
}
