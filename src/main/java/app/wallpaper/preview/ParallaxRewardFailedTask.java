/*
 * Handles a failed rewarded-ad load for the parallax preview on the UI thread. In mode 0 it clears
 * adLoading when the activity is closing, and otherwise calls preloadAd to try another ad; any
 * other mode calls unlockWallpaper.
 */
package app.wallpaper.preview;

import android.util.Log;

import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

// Runnables for ParallaxPreviewActivity; `mode` selects the logic branch.
public final class ParallaxRewardFailedTask implements Runnable {

    public final int mode;
    public final RewardAdCallback owner;

    public ParallaxRewardFailedTask(RewardAdCallback owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0: {
            // owner must be built with a non-zero kind, whose host is a ParallaxPreviewActivity,
            // or this cast throws.
            ParallaxPreviewActivity activity = (ParallaxPreviewActivity) owner.host;
            if (activity.isFinishing() || activity.isDestroyed()) {
                activity.adLoading = false;
            } else {
                Log.e("ParallaxPreview", "\u274c Reward ad failed to load, trying Fallback Interstitial...");
                ParallaxPreviewActivity.preloadAd(activity);
            }
            return;
        }
        default: {
            ParallaxPreviewActivity.unlockWallpaper((ParallaxPreviewActivity) owner.host);
            return;
        }
        }
    }
}
