/*
 * A runnable that plays the vault-door opening on a HomeFragment, provided the fragment is added
 * and its overlay layout is visible. The door scales from 0.94 back to full size, and the overlay
 * view fades out. The four overlay images slide apart while fading: the first two move vertically
 * in opposite directions, the last two horizontally. When the overlay fade ends it chains
 * VaultDoorRunnable step 6, which hides the overlay view. If the precondition fails, it logs and
 * calls finishVaultAnimation instead.
 */
package app.launcher.home;

import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class VaultDoorAnimRunnable implements Runnable {

    /**
     * Distances the image pieces travel; each pair moves by the same amount in opposite
     * directions.
     */
    public final float offsetX;
    public final float offsetY;
    public final DecelerateInterpolator interpolator;
    public final int duration;
    public final HomeFragment fragment;

    public VaultDoorAnimRunnable(
            HomeFragment fragment,
            int duration,
            android.view.animation.DecelerateInterpolator interpolator,
            float offsetY,
            float offsetX
    ) {
        this.fragment = fragment;
        this.duration = duration;
        this.interpolator = interpolator;
        this.offsetY = offsetY;
        this.offsetX = offsetX;
    }

    @Override
    public void run() {


        int i = HomeFragment.screenWidth;


        // Both conditions are checked when the runnable runs, not when it is posted, so a delayed
        // post still aborts after the fragment is removed or the overlay is hidden.
        if (fragment.isAdded() && fragment.overlayLayout.getVisibility() == View.VISIBLE) {
            if (HomeFragment.vaultDoor != null) {
                HomeFragment.vaultDoor.setScaleX(0.94f);
                HomeFragment.vaultDoor.setScaleY(0.94f);
                HomeFragment.vaultDoor
                        .animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(duration)
                        .setInterpolator(interpolator)
                        .start();
            }

            // Only this fade carries an end action, so the overlay view is hidden once the door
            // animation's main duration has passed.
            if (fragment.overlayView != null) {
                fragment.overlayView
                        .animate()
                        .alpha(0.0f)
                        .setDuration(duration)
                        .setInterpolator(interpolator)
                        .withEndAction(new VaultDoorRunnable(fragment, 6))
                        .start();
            }

            // The four images are not null-checked here, so they must exist whenever the overlay
            // layout is visible.
            HomeFragment.overlayImage1
                    .animate()
                    .translationY(-offsetY)
                    .alpha(0.0f)
                    .setDuration(duration)
                    .setInterpolator(interpolator)
                    .start();

            HomeFragment.overlayImage2
                    .animate()
                    .translationY(offsetY)
                    .alpha(0.0f)
                    .setDuration(duration)
                    .setInterpolator(interpolator)
                    .start();

            // The side pieces use a fixed 680 ms instead of duration, so their timing does not
            // follow the caller's setting.
            HomeFragment.overlayImage3
                    .animate()
                    .translationX(-offsetX)
                    .alpha(0.0f)
                    .setDuration(680)
                    .setInterpolator(interpolator)
                    .start();

            HomeFragment.overlayImage4
                    .animate()
                    .translationX(offsetX)
                    .alpha(0.0f)
                    .setDuration(680)
                    .setInterpolator(interpolator)
                    .start();
            return;
        }

        // Reached when the fragment is detached or the overlay is not visible;
        // finishVaultAnimation still runs so the transition ends.
        Log.d("VaultDoorAnim", "playVaultDoorAnimation: cancelled before start");
        fragment.finishVaultAnimation();
    }
}
