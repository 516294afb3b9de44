/*
 * Forwards a shared-preference change, with the preferences and the changed key, to a static
 * handler picked by type. Type 0 goes to LiveWallpaperFragment, type 1 to
 * ParallaxWallpaperFragment, and any other type to StaticWallpaperFragment. The fragment given
 * must match the type, or the cast throws ClassCastException.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

public final class WallpaperPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final int type;
    public final Fragment fragment;

    public WallpaperPrefsListener(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        int type = this.type;
        Fragment fragment = this.fragment;
        switch (type) {
            case 0:
                LiveWallpaperFragment.onPreferenceChanged((LiveWallpaperFragment) fragment, sharedPreferences, str);
                return;
            case 1:
                ParallaxWallpaperFragment.handlePreferenceChanged((ParallaxWallpaperFragment) fragment, sharedPreferences, str);
                return;
            // Every type other than 0 and 1 treats the fragment as a StaticWallpaperFragment.
            default:
                StaticWallpaperFragment.onPreferenceChanged((StaticWallpaperFragment) fragment, sharedPreferences, str);
                return;
        }
    }
}
