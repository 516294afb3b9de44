/*
 * Holds one action code and an untyped target, and makes the matching fragment call when posted.
 * The target's class must fit the action, or run throws ClassCastException.
 */
package zennotec.launcher.orbitui.ui.fragments;

/**
 * Delayed follow-ups of the wallpaper galleries. Action 1 refreshes the launcher after a live
 * wallpaper's colours were saved (target: a WallpaperImageTarget of a LiveWallpaperFragment), 2
 * accepts taps on the live grid again (target: its WallpaperGridAdapter), and any other action
 * refreshes the launcher for a parallax wallpaper (target: a WallpaperImageTarget).
 */
public final class WallpaperRunnable implements Runnable {
    public final int action;
    public final Object target;

    public WallpaperRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            case 1:
                // Unwraps the image target to its fragment, which must be a LiveWallpaperFragment.
                LiveWallpaperFragment.applyAllChanges((LiveWallpaperFragment) ((WallpaperImageTarget) target).target);
                return;
            case 2:
                // Reopens the live grid's tap gate on the adapter's fragment.
                LiveWallpaperFragment.setSingleTap(((WallpaperGridAdapter) target).fragment, true);
                return;
            default:
                // Same unwrapping as action 1, but the fragment must be a
                // ParallaxWallpaperFragment.
                ParallaxWallpaperFragment.applyAllChanges((ParallaxWallpaperFragment) ((WallpaperImageTarget) target).target);
        }
    }
}
