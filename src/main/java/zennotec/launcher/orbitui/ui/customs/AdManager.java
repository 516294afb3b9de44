/*
 * Decides whether an interstitial may be shown, and keeps at most one loaded interstitial with its
 * unit id in static fields shared by every caller. Prime users and the grace window after first
 * launch skip ads entirely. preloadAd warms the cache for a unit, showAdThen shows a matching
 * cached ad or starts a load-and-show, and showLoadedAd makes the last foreground checks before
 * display. In showAdThen and showLoadedAd, each path that does not hand work to a load or
 * full-screen callback runs the caller's continuation at once.
 */
package zennotec.launcher.orbitui.ui.customs;

import zennotec.launcher.orbitui.ui.ThemeUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class AdManager {
    /**
     * Holds the cached ad; when it is non-null, mInterstitialAd_UnitID names the unit it was
     * loaded for, and this class always clears the two together.
     */
    public static InterstitialAd mInterstitialAd = null;
    public static String mInterstitialAd_UnitID = null;
    /**
     * Set to true before every load started here and never reset in this class; while it stays
     * true, preloadAd starts nothing and showAdThen runs its continuation without an ad.
     */
    public static boolean mInterstitialLoading = false;

    // Unit ids whose interstitial is only shown on every third request
    public static final Set<String> PERSISTENT_UNIT_IDS = Collections.singleton("ca-app-pub-0000000000000000/0000000000");


    /**
     * The window starts at the first call, not at install: that call stores the current time and
     * returns true. Later calls compare elapsed time with the remote minutes plus the stored
     * extra; for example, 10 minutes plus 300000 ms gives 900000 ms, so 720000 ms after the first
     * call is still inside.
     */
    public static boolean isGracePeriodActive(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
        long installTime = prefs.getLong("first_launch_time_ms", 0);

        if (installTime == 0) {
            long installTimeNow = System.currentTimeMillis();
            prefs.edit().putLong("first_launch_time_ms", installTimeNow).apply();
            return true;
        }
        try {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600).build();
            remoteConfig.setConfigSettingsAsync(configSettings);

            Map<String, Long> defaults = new HashMap<>();
            defaults.put("ads_grace_period_minutes", 10L);
            remoteConfig.setDefaultsAsync(defaults);
            remoteConfig.activate();
            double graceMinutes = remoteConfig.getDouble("ads_grace_period_minutes");

            // Zero or negative remote values fall back to 10 minutes; fractions are kept, so 1.5
            // becomes 90000 ms.
            if (graceMinutes<=0) graceMinutes = 10.0;
            long remotelyConfiguredGracePeriodMs = (long) (graceMinutes * 60 * 1000L);
            long rewardedExtraMs = prefs.getLong("extra_time_earned_ms", 0L);
            long totalGracePeriodMs = remotelyConfiguredGracePeriodMs + rewardedExtraMs;

            long timeSinceInstallMs = System.currentTimeMillis() - installTime;
            return timeSinceInstallMs < totalGracePeriodMs;

        } catch (Exception e) {
            long defaultGracePeriodMs = 10 * 60 * 1000L;
            long rewardedExtraMs = prefs.getLong("extra_time_earned_ms", 0L);
            long totalGracePeriodMs = defaultGracePeriodMs + rewardedExtraMs;

            long timeSinceInstallMs = System.currentTimeMillis() - installTime;
            return timeSinceInstallMs < totalGracePeriodMs;
        }
    }

    public static void preloadAd(Activity activity, String unitId) {
        if (ThemeUtils.isPrimeApp(activity)) return;

        if (isGracePeriodActive(activity)) {
            return;
        }

        // A cached ad for a different unit is dropped before loading, so only one unit is cached
        // at a time.
        if (mInterstitialAd != null) {
            if (unitId.equals(mInterstitialAd_UnitID)) return;
            mInterstitialAd = null;
            mInterstitialAd_UnitID = null;
        }

        if (mInterstitialLoading) return;

        mInterstitialLoading = true;
        AdRequest.Builder builder = new AdRequest.Builder();
        InterstitialAd.load(activity, unitId, builder.build(), new AdLoadCallback(0, unitId));
    }

    public static void showAdThen(Activity activity, Runnable onFinished, String unitId) {
        if (ThemeUtils.isPrimeApp(activity)){
            onFinished.run();
            return;
        }
        if (isGracePeriodActive(activity)) {
            onFinished.run();
            return;
        }

        // The count is kept in shared preferences under a per-unit key with slashes turned to
        // underscores, so it carries across restarts. Skipped requests still preload, so an ad may
        // already be cached for the next request that shows one.
        if (PERSISTENT_UNIT_IDS.contains(unitId)) {
            SharedPreferences prefs = activity.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
            String key = "interstitial_invoke_" + unitId.replace('/', '_');

            int invocationCount = prefs.getInt(key, 0) + 1;
            prefs.edit().putInt(key, invocationCount).apply();

            if (invocationCount % 3 != 0) {
                preloadAd(activity, unitId);
                onFinished.run();
                return;
            }
        }

        if (mInterstitialAd != null && unitId.equals(mInterstitialAd_UnitID)) {
            AdManager.showLoadedAd(activity, onFinished);
            return;
        }

        if (mInterstitialAd != null) {
            mInterstitialAd = null;
            mInterstitialAd_UnitID = null;
        }

        // A load already in flight is not waited for; the caller proceeds without an ad.
        if (mInterstitialLoading) {
            onFinished.run();
            return;
        }

        mInterstitialLoading = true;
        AdRequest.Builder builder = new AdRequest.Builder();
        InterstitialAd.load(activity, unitId, builder.build(), new AdLoadAndShowCallback(activity, onFinished, unitId));
    }

    public static void showLoadedAd(Activity activity, Runnable onFinished) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.e("InterstitialHelper", "🚫 Cannot show ad: Activity is null, finishing, or destroyed.");
            if (onFinished != null) onFinished.run();
            return;
        }

        boolean isFocused = activity.hasWindowFocus();
        // Activities that are not a LifecycleOwner fall back to window focus as the foreground
        // test.
        boolean isResumed = activity instanceof LifecycleOwner
                ? ((LifecycleOwner) activity).getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0
                : isFocused;

        if (!isResumed) {
            Log.w("InterstitialHelper", "🚫 Cannot show ad: Activity is not in foreground.");
            if (onFinished != null) onFinished.run();
            return;
        }
        // Prime status and the grace window are checked again because this public method can also
        // be reached directly, not only through showAdThen.
        if (ThemeUtils.isPrimeApp(activity)) {
            if (onFinished != null) onFinished.run();
            return;
        }
        if (isGracePeriodActive(activity)) {
            Log.w("InterstitialHelper", "⏳ Ad show skipped: Grace period is active.");
            if (onFinished != null) onFinished.run();
            return;
        }
        if (mInterstitialAd == null) {
            Log.w("InterstitialHelper", "❌ Cannot show ad: No ad is preloaded / LoadedInterstitialUnitId was " + mInterstitialAd_UnitID);
            if (onFinished != null) onFinished.run();
            return;
        }

        Log.d("InterstitialHelper", "🎬 Showing Interstitial Ad! UnitID: " + mInterstitialAd_UnitID);
        // The continuation is handed to the full-screen callback, so it runs from there rather
        // than here; the cached ad is not cleared in this method.
        mInterstitialAd.setFullScreenContentCallback(new AdEventCallback(0, onFinished));
        mInterstitialAd.show(activity);
    }
}
