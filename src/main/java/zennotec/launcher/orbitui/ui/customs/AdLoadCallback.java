/*
 * Receives the result of an interstitial load and routes it by kind. Kind 0 takes a unit id string
 * as target and keeps the single shared interstitial in AdManager's static fields. Kind 1 targets
 * a LiveWallpaperPreviewActivity and any other kind targets a ParallaxPreviewActivity. For those
 * two kinds both outcomes are posted to the activity's UI thread, and this callback is passed
 * along so AdEventCallback kinds 3 and 5 can later reach the activity through target.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.util.Log;

import app.dispatch.TaskRunnable;
import app.wallpaper.preview.ParallaxRewardShowTask;
import app.wallpaper.preview.RewardAdShowTask;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdLoadCallback extends InterstitialAdLoadCallback {
    public final int kind;

    public AdLoadCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        switch (this.kind) {
            case 0:
                String unitId = (String) this.target;
                Log.e("InterstitialHelper", "❌ Ad Failed to Load! UnitID: " + unitId + " | Error: " + error.getMessage());
                // The cached ad is cleared only when it was stored under this same unit id, so a
                // failed load for unit "B" leaves a ready ad from unit "A" in place.
                if (unitId.equals(AdManager.mInterstitialAd_UnitID)) {
                    AdManager.mInterstitialAd = null;
                    AdManager.mInterstitialAd_UnitID = null;
                }
                // The loading flag is reset on every failure, even when the cached ad is kept, so
                // a later load can start.
                AdManager.mInterstitialLoading = false;
                return;
            case 1:
                ((LiveWallpaperPreviewActivity) this.target).runOnUiThread(new TaskRunnable(19, this));
                return;
            default:
                ((ParallaxPreviewActivity) this.target).runOnUiThread(new TaskRunnable(20, this));
                return;
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAd obj) {
        switch (this.kind) {
            // A successful load replaces any ad already cached, whatever unit it came from, and
            // clears the loading flag.
            case 0:
                InterstitialAd ad = obj;
                String unitId = (String) this.target;
                Log.d("InterstitialHelper", "✅ Ad Loaded Successfully! UnitID: ".concat(unitId));
                AdManager.mInterstitialAd = ad;
                AdManager.mInterstitialAd_UnitID = unitId;
                AdManager.mInterstitialLoading = false;
                return;
            // Kind 1 hands the loaded ad with this callback to a RewardAdShowTask; the default
            // branch does the same for the parallax activity.
            case 1:
                InterstitialAd rewardAd = obj;
                ((LiveWallpaperPreviewActivity) this.target).runOnUiThread(new RewardAdShowTask(this, rewardAd, 0));
                return;
            default:
                InterstitialAd parallaxAd = obj;
                ((ParallaxPreviewActivity) this.target).runOnUiThread(new ParallaxRewardShowTask(this, parallaxAd, 0));
                return;
        }
    }

    public final Object target;
}
