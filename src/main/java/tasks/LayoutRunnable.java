/*
 * Runs after layout, so window positions and sizes are real. Kind 25 moves the pulse container by
 * translation until its centre sits on the ring's centre. Any other kind only asks root for a
 * fresh layout.
 */
package tasks;

import android.view.View;

import app.launcher.home.HomeFragment;

/**
 * Runs once the home layout is measured. Kind 25 centres the pulse rings on the dial ring, with
 * animate picking a glide over a jump.
 */
public final class LayoutRunnable implements Runnable {
    public final HomeFragment host;
    public final View root;
    public final int kind;
    public final boolean animate;

    public LayoutRunnable(HomeFragment host, View root, int kind, boolean animate) {
        this.host = host;
        this.root = root;
        this.kind = kind;
        this.animate = animate;
    }

    @Override
    public void run() {
        switch (kind) {
            case 25: {
                View ring = HomeFragment.ringImage;
                View pulse = HomeFragment.pulseContainer;
                // A ring width of zero means layout has not finished, so nothing is moved yet.
                if (!host.isAdded() || ring == null || pulse == null || ring.getWidth() == 0) {
                    return;
                }
                int[] ringAt = new int[2];
                int[] pulseAt = new int[2];
                ring.getLocationInWindow(ringAt);
                pulse.getLocationInWindow(pulseAt);
                // The pulse's current translation is taken off its window position, so dx is an
                // absolute translation and repeat runs do not add up. Example: the ring is at x
                // 100 with width 200, so its centre is 200; the pulse is drawn at 150 with
                // translationX 30 and width 40, so its base centre is 140 and dx is 60.
                float dx = (ringAt[0] + ring.getWidth() / 2f) - (pulseAt[0] - pulse.getTranslationX() + pulse.getWidth() / 2f);
                float dy = (ringAt[1] + ring.getHeight() / 2f) - (pulseAt[1] - pulse.getTranslationY() + pulse.getHeight() / 2f);
                if (animate) {
                    pulse.animate().translationX(dx).translationY(dy).setDuration(300);
                } else {
                    pulse.setTranslationX(dx);
                    pulse.setTranslationY(dy);
                }
                return;
            }
            default:
                root.requestLayout();
                return;
        }
    }
}
