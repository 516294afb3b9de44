/*
 * Relays the end of a full-screen ad to the code that asked for it, picking a branch by kind. For
 * kind 0, a dismissed or failed interstitial is cleared from the shared AdManager slot and its
 * unit id, and the optional Runnable then runs. Kinds 2 and 4 drop the host activity's ad
 * reference, and a failed show makes the host load another ad. Kinds 3 and 5 reach a preview
 * activity through an AdLoadCallback's target and unlock it whether the ad was dismissed or failed
 * to show.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.util.Log;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.wallpaper.preview.RewardAdCallback;

/**
 * kind sets the type of target. It is a Runnable for 0, a RewardAdCallback for 2 and 4, and an
 * AdLoadCallback for 3 and 5.
 */
public final class AdEventCallback extends FullScreenContentCallback {
    public final int kind;

    public AdEventCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (this.kind) {
            // The shared slot is cleared before the Runnable runs, so code started by the Runnable
            // already sees no cached interstitial.
            case 0:
                AdManager.mInterstitialAd = null;
                AdManager.mInterstitialAd_UnitID = null;
                Runnable runnable = (Runnable) this.target;
                if (runnable != null) runnable.run();
                return;
            case 2:
                ((LiveWallpaperPreviewActivity) ((RewardAdCallback) this.target).host).rewardedAd = null;
                return;
            case 3:
                LiveWallpaperPreviewActivity.onAdUnlocked((LiveWallpaperPreviewActivity) ((AdLoadCallback) this.target).target);
                return;
            case 4:
                ((ParallaxPreviewActivity) ((RewardAdCallback) this.target).host).interstitialAd = null;
                return;
            // Kind 5 lands here, and so does any kind not listed above, so an unknown kind is cast
            // to AdLoadCallback.
            default:
                ParallaxPreviewActivity.unlockWallpaper((ParallaxPreviewActivity) ((AdLoadCallback) this.target).target);
                return;
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (this.kind) {
            case 0:
                AdManager.mInterstitialAd = null;
                AdManager.mInterstitialAd_UnitID = null;
                Runnable runnable = (Runnable) this.target;
                if (runnable != null) runnable.run();
                return;
            // The host's rewardedAd is nulled before loadUnlockAd is called, so the fallback
            // starts from an empty reference.
            case 2:
                RewardAdCallback callback = (RewardAdCallback) this.target;
                LiveWallpaperPreviewActivity liveWallpaperPreviewActivity = (LiveWallpaperPreviewActivity) callback.host;
                liveWallpaperPreviewActivity.rewardedAd = null;
                Log.e("LiveWallPreview", "❌ Reward ad failed to show, trying Fallback Interstitial...");
                LiveWallpaperPreviewActivity.loadUnlockAd((LiveWallpaperPreviewActivity) callback.host);
                return;
            // Kind 3 unlocks on a failed show just as it does on dismissal, so the user is not
            // blocked when the ad cannot appear.
            case 3:
                LiveWallpaperPreviewActivity.onAdUnlocked((LiveWallpaperPreviewActivity) ((AdLoadCallback) this.target).target);
                return;
            case 4:
                RewardAdCallback callback2 = (RewardAdCallback) this.target;
                ((ParallaxPreviewActivity) callback2.host).interstitialAd = null;
                Log.e("ParallaxPreview", "❌ Reward ad failed to show, trying Fallback Interstitial...");
                ParallaxPreviewActivity.preloadAd((ParallaxPreviewActivity) callback2.host);
                return;
            case 5:
                ParallaxPreviewActivity.unlockWallpaper((ParallaxPreviewActivity) ((AdLoadCallback) this.target).target);
                return;
            // Any unknown kind ignores a failed show.
            default:
                return;
        }
    }

    /**
     * Its runtime type must match kind as the class comment lists; a mismatch throws
     * ClassCastException on the first callback that casts it.
     */
    public final Object target;
}
