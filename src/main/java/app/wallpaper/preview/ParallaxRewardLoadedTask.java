/*
 * Shows a loaded rewarded ad over the parallax preview in two passes on the main thread. Mode 0
 * stores the ad in the activity, dismisses the loading dialog and attaches an AdEventCallback,
 * then posts mode 1 as a separate message. Mode 1 shows the ad only if the activity is resumed,
 * passing a ProcessTask as the reward listener. Every mode 1 outcome clears adLoading.
 */
package app.wallpaper.preview;

import android.os.Handler;
import android.os.Looper;

import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

import app.dispatch.ProcessTask;

import zennotec.launcher.orbitui.ui.customs.AdEventCallback;

import com.google.android.gms.ads.rewarded.RewardedAd;

// Runnables for ParallaxPreviewActivity once the reward ad has loaded; `mode` selects the logic branch.
public final class ParallaxRewardLoadedTask implements Runnable {

    public final int mode;
    public final RewardAdCallback owner;
    public final RewardedAd ad; // the loaded ad

    public ParallaxRewardLoadedTask(RewardAdCallback owner, RewardedAd ad, int mode) {
        this.owner = owner;
        this.ad = ad;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0: {
            ParallaxPreviewActivity activity = (ParallaxPreviewActivity) owner.host;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                RewardedAd thisAd = ad;
                activity.interstitialAd = thisAd;
                activity.dismissLoadingDialog();
                thisAd.setFullScreenContentCallback(new AdEventCallback(4, owner));
                // The show step runs as its own main-thread message after this one returns, with
                // the callback already attached.
                new Handler(Looper.getMainLooper()).post(new ParallaxRewardLoadedTask(owner, thisAd, 1));
            } else {
                activity.adLoading = false;
            }
            return;
        }
        default: {
            ParallaxPreviewActivity activity = (ParallaxPreviewActivity) owner.host;
            if (activity.isFinishing() || activity.isDestroyed()) {
                activity.adLoading = false;
            } else if (activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                activity.adLoading = false;
                ad.show(activity, new ProcessTask(24, owner));
            } else {
                activity.adLoading = false;
                // An ad that can't be shown because the activity is not resumed is dropped here,
                // so it is not reused.
                activity.interstitialAd = null;
            }
            return;
        }
        }
    }
}
