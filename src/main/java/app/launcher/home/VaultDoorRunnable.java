/*
 * A single runnable whose step number selects one stage of the home screen transitions. The stages
 * chain one another through view end actions and delayed posts. Step 0 swaps in the weather view
 * with a zoom-in and ends with step 5. Step 1 swaps in the app grid, pops its icons in one by one,
 * and schedules step 4. Steps 4 and 5 both clear weatherTransitioning, which ends the transition.
 * Step 2 builds and plays the vault-door overlay, step 3 finishes it, step 6 hides the overlay
 * view, and any other value slices an image asset into the four overlay pieces.
 */
package app.launcher.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;

public final class VaultDoorRunnable implements Runnable {


    public final HomeFragment fragment;
    public final int step;

    public VaultDoorRunnable(HomeFragment fragment, int step) {
        this.step = step;
        this.fragment = fragment;
    }

    @Override
    public void run() {

        // Shared loop counter for the staggered icon animation in case 1.
        int i = 0;
        switch (step) {
            case 0:
                fragment.replaceContent(new WeatherFragment(), "WEATHER_FRAGMENT");
                // The container is made transparent and enlarged before it becomes visible, so it
                // appears by shrinking to normal size over 200 ms rather than flashing in.
                HomeFragment.homeContainer.setAlpha(0.0f);
                HomeFragment.homeContainer.setScaleX(1.2f);
                HomeFragment.homeContainer.setScaleY(1.2f);
                HomeFragment.homeContainer.setVisibility(View.VISIBLE);

                HomeFragment.homeContainer.animate()
                        .alpha(1.0f)
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(200)
                        .withEndAction(new VaultDoorRunnable(fragment, 5))
                        .start();
                return;
            case 1:


                fragment.replaceContent(new HomeAppsController(), "HOME_CONTAINER");
                // The icons are hidden and halved in size before the container is shown, so the
                // staggered scale-in below starts from a blank grid.
                if (HomeAppsController.container != null && HomeAppsController.container.getChildCount() != 0) {
                    ViewGroup group = HomeAppsController.getContainer();
                    if (group != null) {
                        int count = group.getChildCount();
                        for (int childIndex = 0; childIndex < count; childIndex++) {
                            View child = group.getChildAt(childIndex);
                            child.setAlpha(0.0f);
                            child.setScaleX(0.5f);
                            child.setScaleY(0.5f);
                        }
                    }
                }


                // Resets the container to normal size and opacity, so leftovers from a weather
                // zoom do not carry over.
                HomeFragment.homeContainer.setAlpha(1.0f);
                HomeFragment.homeContainer.setScaleX(1.0f);
                HomeFragment.homeContainer.setScaleY(1.0f);
                HomeFragment.homeContainer.setVisibility(View.VISIBLE);
                if (HomeAppsController.container != null && HomeAppsController.container.getChildCount() != 0) {
                    ViewGroup group2 = HomeAppsController.getContainer();
                    if (group2 != null) {
                        int count2 = group2.getChildCount();


                        while (i < count2) {
                            View child2 = group2.getChildAt(i);
                            // Each icon starts 35 ms after the one before it, e.g. the fourth icon
                            // (index 3) starts at 105 ms.
                            child2.postDelayed(new anim.ViewScaleInRunnable(child2, 4), i * 35L);
                            i++;
                        }
                    }
                }

                // 500 ms gives the staggered icons time to run before step 4 clears
                // weatherTransitioning.
                HomeFragment.homeContainer.postDelayed(new VaultDoorRunnable(fragment, 4), 500);
                return;
            case 2:
                // The check happens when the step runs, since it may be posted and the fragment
                // removed meanwhile.
                if (!fragment.isAdded()) {
                    Log.d("VaultDoorAnim", "scheduleVaultDoorAnimation: fragment no longer added");
                    return;
                } else {
                    fragment.createOverlayViews();

                    fragment.playVaultDoorAnimation();
                    return;
                }

            case 3:

                fragment.finishVaultAnimation();
                return;
            case 4:

                fragment.weatherTransitioning = false;
                return;
            case 5:

                fragment.weatherTransitioning = false;
                return;
            case 6:

                // Runs as the end action of the overlay fade in VaultDoorAnimRunnable, taking the
                // transparent overlay out of layout.
                fragment.overlayView.setVisibility(View.GONE);
                return;
            default:

                // Handles every step outside 0 to 6; it does nothing unless all four pieces and
                // the context exist.
                if (HomeFragment.overlayImage1 != null && HomeFragment.overlayImage2 != null && HomeFragment.overlayImage3 != null && HomeFragment.overlayImage4 != null && fragment.context != null) {
                    // try-with-resources closes the asset stream on every path, including the
                    // early return after a failed decode.
                    try (InputStream is = fragment.context.getAssets().open("x_return_n.png")) {
                        Bitmap decoded = BitmapFactory.decodeStream(is);
                        if (decoded == null) {
                            Log.d("VaultDoorAnim", "prepareVaultDoorPiecesFromAsset: bitmap decode returned null");
                            return;
                        }
                        int width = decoded.getWidth();
                        int height = decoded.getHeight();
                        // Integer halves, e.g. a 201 x 100 image splits at x = 100 and y = 50, so
                        // the right and bottom pieces get the odd pixel.
                        int halfWidth = width / 2;
                        int halfHeight = height / 2;

                        // Pieces 1 and 2 are the top and bottom halves and pieces 3 and 4 the left
                        // and right halves, which matches the directions each slides in
                        // VaultDoorAnimRunnable; each crop passes the same rect as both arguments.
                        HomeFragment.overlayImage1.setImageBitmap(HomeFragment.cropBitmap(decoded, new Rect(0, 0, width, halfHeight), new Rect(0, 0, width, halfHeight)));
                        HomeFragment.overlayImage2.setImageBitmap(HomeFragment.cropBitmap(decoded, new Rect(0, halfHeight, width, height), new Rect(0, halfHeight, width, height)));
                        HomeFragment.overlayImage3.setImageBitmap(HomeFragment.cropBitmap(decoded, new Rect(0, 0, halfWidth, height), new Rect(0, 0, halfWidth, height)));

                        int right = width / 2;
                        HomeFragment.overlayImage4.setImageBitmap(HomeFragment.cropBitmap(decoded, new Rect(right, 0, width, height), new Rect(right, 0, width, height)));
                        HomeFragment.applyButtonTint(fragment.context);
                        Log.d("VaultDoorAnim", "prepareVaultDoorPiecesFromAsset: pieces prepared from asset, size=" + width + "x" + height);
                        return;
                    } catch (IOException e) {
                        Log.d("VaultDoorAnim", "prepareVaultDoorPiecesFromAsset: failed to read asset x_return_n.png");
                        return;
                    }
                }
                Log.d("VaultDoorAnim", "prepareVaultDoorPiecesFromAsset: views/context missing");
                return;
        }
    }
}
