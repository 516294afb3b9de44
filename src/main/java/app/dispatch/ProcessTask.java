/*
 * One object acts both as the reward listener and as the Runnable it posts, so the reward step and
 * the unlock share kind and owner. The unlock itself goes through a static method of the preview
 * activity. Kind 23 casts owner.host to LiveWallpaperPreviewActivity, and every other kind casts
 * it to ParallaxPreviewActivity. The host type must therefore match the kind, or the cast throws.
 */
package app.dispatch;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import app.wallpaper.preview.RewardAdCallback;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

/**
 * The reward listener passed when a rewarded unlock ad is shown; kind picks the wallpaper it
 * unlocks once the reward is earned:
 * 23 the live wallpaper of LiveWallpaperPreviewActivity (RewardAdLoadedTask);
 * 24 the parallax wallpaper of ParallaxPreviewActivity (ParallaxRewardLoadedTask).
 */
public final class ProcessTask implements OnUserEarnedRewardListener, Runnable {

    public final int kind;
    public final RewardAdCallback owner;

    public ProcessTask(int kind, RewardAdCallback owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        // Like the load callbacks, the unlock runs on the UI thread: it touches the preview's views.
        this.owner.host.runOnUiThread(this);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 23:
                LiveWallpaperPreviewActivity.onAdUnlocked((LiveWallpaperPreviewActivity) this.owner.host);
                return;
            default:
                ParallaxPreviewActivity.unlockWallpaper((ParallaxPreviewActivity) this.owner.host);
                return;
        }
    }
}
