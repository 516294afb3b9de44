/*
 * Handles a failed rewarded-ad load for the live wallpaper preview on the UI thread. In mode 0 it
 * clears adLoading when the activity is closing, and otherwise calls loadUnlockAd to try another
 * ad; any other mode calls onAdUnlocked.
 */
package app.wallpaper.preview;

import android.util.Log;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

// Runnables for LiveWallpaperPreviewActivity; `mode` selects the logic branch.
public final class RewardAdFailedTask implements Runnable {

    public final int mode;
    public final RewardAdCallback owner;

    public RewardAdFailedTask(RewardAdCallback owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0: {
            // owner must have kind 0 so its host is a LiveWallpaperPreviewActivity, or this cast
            // throws.
            LiveWallpaperPreviewActivity activity = (LiveWallpaperPreviewActivity) owner.host;
            if (activity.isFinishing() || activity.isDestroyed()) {
                activity.adLoading = false;
            } else {
                Log.e("LiveWallPreview", "\u274c Reward ad failed to load, trying Fallback Interstitial...");
                LiveWallpaperPreviewActivity.loadUnlockAd(activity);
            }
            return;
        }
        default: {
            LiveWallpaperPreviewActivity.onAdUnlocked((LiveWallpaperPreviewActivity) owner.host);
            return;
        }
        }
    }
}
