/*
 * Routes a native ad result back to the gallery that asked for it. kind selects the fragment's
 * concrete type, so kind and fragment must match or the cast in onAdLoaded throws
 * ClassCastException.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Result of a gallery's native ad request. Kind 0 is the static gallery, 1 the live and any other
 * kind the parallax gallery. A loaded ad view is handed to the fragment, which shows it in its ad
 * rows; a failure leaves the grid without ad rows.
 */
public final class AdLoadCallback {
    public final Fragment fragment;
    public final int kind;

    /**
     * Shortcut for the static gallery, kind 0.
     */
    public AdLoadCallback(StaticWallpaperFragment fragment) {
        this(fragment, 0);
    }

    public AdLoadCallback(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    public void onAdLoaded(View adView) {
        switch (kind) {
            case 0:
                ((StaticWallpaperFragment) fragment).onNativeAdLoaded(adView);
                return;
            case 1:
                ((LiveWallpaperFragment) fragment).onNativeAdLoaded(adView);
                return;
            default:
                ((ParallaxWallpaperFragment) fragment).onNativeAdLoaded(adView);
        }
    }

    /**
     * Only logs under the "NativeAd" tag; the fragment is not called.
     */
    public void onAdFailedToLoad(String message) {
        Log.w("NativeAd", "Gallery ad not loaded: " + message);
    }
}
