package app.wallpaper.preview;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

import com.google.android.gms.internal.ads.Oc;

import h.i;

// Callback for the rewarded unlock ad (LiveWallpaperPreviewActivity / ParallaxPreviewActivity). `kind` selects host + behavior.
public final class RewardAdCallback extends R2.b_2 {

    public final int kind;
    public final i host;

    /**
     * Kind 0 needs a LiveWallpaperPreviewActivity host, and any other kind a
     * ParallaxPreviewActivity. A mismatched host fails the cast with ClassCastException.
     */
    public RewardAdCallback(i host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void d(Object loadedAd) {
        switch (kind) {
        case 0: {
            // The loaded object is cast to Oc, so any other type throws here.
            Oc thisAd = (Oc) loadedAd;
            LiveWallpaperPreviewActivity activity = (LiveWallpaperPreviewActivity) host;
            // Both callbacks hop to the UI thread, because the tasks touch dialogs and views.
            activity.runOnUiThread(new RewardAdLoadedTask(this, thisAd, 0));
            return;
        }
        default: {
            Oc thisAd = (Oc) loadedAd;
            ParallaxPreviewActivity activity = (ParallaxPreviewActivity) host;
            activity.runOnUiThread(new ParallaxRewardLoadedTask(this, thisAd, 0));
            return;
        }
        }
    }

    @Override
    public final void b(G2.j error) {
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
