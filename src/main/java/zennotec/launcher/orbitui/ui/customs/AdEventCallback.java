package zennotec.launcher.orbitui.ui.customs;

import android.os.RemoteException;
import android.util.Log;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.Ka;
import com.google.android.gms.internal.ads.Pq;

import adcore.AdShowCallback;
import adlog.BundleUtils;
import mediation.InterstitialListener;
import app.wallpaper.preview.RewardAdCallback;
import checks.ObjectsUtil;

/**
 * kind sets the type of target. It is a Runnable for 0, an InterstitialListener for 1, a
 * RewardAdCallback for 2 and 4, and an AdLoadCallback for 3 and 5.
 */
public final class AdEventCallback extends AdShowCallback {
    public final int kind;

    public AdEventCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAdClosed() {
        switch (this.kind) {
            case 0:
                // On close, the shared interstitial is cleared so it no longer counts as loaded.
                // The runnable may be null.
                AdManager.interstitialAd = null;
                AdManager.loadedUnitId = null;
                Runnable runnable = (Runnable) this.target;
                if (runnable != null) runnable.run();
                return;
            case 1:
                Pq pq = (Pq) ((InterstitialListener) this.target);
                pq.getClass();
                // The main-thread check runs before the remote call.
                ObjectsUtil.checkMainThread("#008 Must be called on the main UI thread.");
                BundleUtils.debug("Adapter called onAdClosed.");
                // A RemoteException is logged and swallowed, so the event is not thrown further.
                try {
                    ((Ka) pq.w).c();
                    return;
                } catch (RemoteException e) {
                    BundleUtils.warn("#007 Could not call remote method.", e);
                    return;
                }
            case 2:
                ((LiveWallpaperPreviewActivity) ((RewardAdCallback) this.target).host).rewardedAd = null;
                return;
            // For kinds 3 and 5, closing the ad unlocks the wallpaper.
            case 3:
                LiveWallpaperPreviewActivity.onAdUnlocked((LiveWallpaperPreviewActivity) ((AdLoadCallback) this.target).target);
                return;
            case 4:
                ((ParallaxPreviewActivity) ((RewardAdCallback) this.target).host).interstitialAd = null;
                return;
            default:
                ParallaxPreviewActivity.unlockWallpaper((ParallaxPreviewActivity) ((AdLoadCallback) this.target).target);
                return;
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent() {
        switch (this.kind) {
            case 0:
                // A failed show does the same as a close. The shared ad is cleared and the
                // runnable still runs.
                AdManager.interstitialAd = null;
                AdManager.loadedUnitId = null;
                Runnable runnable = (Runnable) this.target;
                if (runnable != null) runnable.run();
                return;
            // When a reward ad cannot be shown, it is dropped and a fallback interstitial is
            // loaded.
            case 2:
                RewardAdCallback callback = (RewardAdCallback) this.target;
                LiveWallpaperPreviewActivity liveWallpaperPreviewActivity = (LiveWallpaperPreviewActivity) callback.host;
                liveWallpaperPreviewActivity.rewardedAd = null;
                Log.e("LiveWallPreview", "❌ Reward ad failed to show, trying Fallback Interstitial...");
                LiveWallpaperPreviewActivity.loadUnlockAd((LiveWallpaperPreviewActivity) callback.host);
                return;
            // Kinds 3 and 5 unlock even when the ad fails to show.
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
            // Kind 1 and any unknown kind ignore a failed show.
            default:
                return;
        }
    }

    @Override
    public void onAdOpened() {
        switch (this.kind) {
            case 1:
                Pq pq = (Pq) ((InterstitialListener) this.target);
                pq.getClass();
                ObjectsUtil.checkMainThread("#008 Must be called on the main UI thread.");
                BundleUtils.debug("Adapter called onAdOpened.");
                try {
                    ((Ka) pq.w).s();
                    return;
                } catch (RemoteException e) {
                    BundleUtils.warn("#007 Could not call remote method.", e);
                    return;
                }
            // Only kind 1 reacts to an open event.
            default:
                return;
        }
    }

    /**
     * The adapter argument is not kept. Only the listener is stored.
     */
    public AdEventCallback(AbstractAdViewAdapter abstractAdViewAdapter, InterstitialListener listener) {
        this.kind = 1;
        this.target = listener;
    }

    public final Object target;
}
