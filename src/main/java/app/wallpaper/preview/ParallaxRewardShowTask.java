/*
 * Shows a loaded interstitial ad over the parallax preview in two main-thread passes. Mode 0
 * dismisses the loading dialog, attaches an AdEventCallback and posts mode 1. Mode 1 shows the ad
 * only while the activity is resumed, and every mode other than 0 takes that branch.
 */
package app.wallpaper.preview;

import android.os.Handler;
import android.os.Looper;

import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

import zennotec.launcher.orbitui.ui.customs.AdEventCallback;
import zennotec.launcher.orbitui.ui.customs.AdLoadCallback;

import com.google.android.gms.ads.interstitial.InterstitialAd;

// Runnables for ParallaxPreviewActivity; `mode` selects the logic branch.
public final class ParallaxRewardShowTask implements Runnable {

    public final int mode;
    public final AdLoadCallback controller;
    public final InterstitialAd callback;

    public ParallaxRewardShowTask(AdLoadCallback controller, InterstitialAd callback, int mode) {
        this.controller = controller;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public final void run() {
        InterstitialAd adToShow = callback;
        AdLoadCallback ctrl = controller;
        switch (mode) {
        case 0: {
            // controller.target must be a ParallaxPreviewActivity or this cast throws.
            ParallaxPreviewActivity activity = (ParallaxPreviewActivity) ctrl.target;
            if (activity.isFinishing() || activity.isDestroyed()) {
                activity.adLoading = false;
            } else {
                activity.dismissLoadingDialog();
                adToShow.setFullScreenContentCallback(new AdEventCallback(5, ctrl));
                new Handler(Looper.getMainLooper()).post(new ParallaxRewardShowTask(ctrl, adToShow, 1));
            }
            return;
        }
        default: {
            ParallaxPreviewActivity activity = (ParallaxPreviewActivity) ctrl.target;
            if (activity.isFinishing() || activity.isDestroyed()) {
                activity.adLoading = false;
            } else if (activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                // adLoading is left unchanged when the ad is shown; it is cleared only when the
                // activity is closing or not resumed.
                adToShow.show(activity);
            } else {
                activity.adLoading = false;
            }
            return;
        }
        }
    }
}
