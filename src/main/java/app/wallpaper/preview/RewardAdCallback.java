/*
 * Receives the result of a rewarded-ad load and hands it to the preview activity's UI thread. Kind
 * 0 means the host is a LiveWallpaperPreviewActivity and routes to RewardAdLoadedTask or
 * RewardAdFailedTask. Any other kind means a ParallaxPreviewActivity and routes to the Parallax
 * tasks. Each forwarded task starts in mode 0.
 */
package app.wallpaper.preview;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import androidx.appcompat.app.AppCompatActivity;

// Callback for the rewarded unlock ad (LiveWallpaperPreviewActivity / ParallaxPreviewActivity). `kind` selects host + behavior.
public final class RewardAdCallback extends RewardedAdLoadCallback {

    /**
     * Must agree with host's class, since each callback casts host by kind and a mismatch throws
     * ClassCastException.
     */
    public final int kind;
    public final AppCompatActivity host;

    public RewardAdCallback(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onAdLoaded(RewardedAd loadedAd) {
        switch (kind) {
        case 0: {
            RewardedAd thisAd = (RewardedAd) loadedAd;
            LiveWallpaperPreviewActivity activity = (LiveWallpaperPreviewActivity) host;
            // runOnUiThread runs the task at once when called on the UI thread and posts it
            // otherwise, so the task may touch views either way.
            activity.runOnUiThread(new RewardAdLoadedTask(this, thisAd, 0));
            return;
        }
        default: {
            RewardedAd thisAd = (RewardedAd) loadedAd;
            ParallaxPreviewActivity activity = (ParallaxPreviewActivity) host;
            activity.runOnUiThread(new ParallaxRewardLoadedTask(this, thisAd, 0));
            return;
        }
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        switch (kind) {
        case 0: {
            LiveWallpaperPreviewActivity activity = (LiveWallpaperPreviewActivity) host;
            activity.runOnUiThread(new RewardAdFailedTask(this, 0));
            return;
        }
        default: {
            ParallaxPreviewActivity activity = (ParallaxPreviewActivity) host;
            activity.runOnUiThread(new ParallaxRewardFailedTask(this, 0));
            return;
        }
        }
    }
}
