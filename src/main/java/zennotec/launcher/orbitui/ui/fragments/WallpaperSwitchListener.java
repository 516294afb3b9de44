/*
 * Forwards a switch's checked-state change to the sync-colour handler of the fragment picked by
 * type. Type 0 goes to LiveWallpaperFragment, and any other type goes to
 * ParallaxWallpaperFragment. The fragment must match the type, or the cast throws
 * ClassCastException.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

public final class WallpaperSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final Fragment fragment;

    public WallpaperSwitchListener(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int type = this.type;
        Fragment fragment = this.fragment;
        switch (type) {
            case 0:
                LiveWallpaperFragment.onSyncColorChanged((LiveWallpaperFragment) fragment, compoundButton, z);
                return;
            // Every type other than 0 is handled as a parallax fragment.
            default:
                ParallaxWallpaperFragment.handleSyncColorChecked((ParallaxWallpaperFragment) fragment, compoundButton, z);
                return;
        }
    }
}
