/*
 * Handles taps on items in three kinds of list; the type given at construction decides how target
 * is cast and what a tap does. Type 0 applies a background mode through the
 * BackgroundModeAdapter's owning fragment. Type 1 passes the position to a ScreenshotAdapter's
 * listener. Any other type selects a tab in a DiyFragment. position is the row position captured
 * when the listener was made.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;

import app.launcher.home.DiyFragment;

import screenshots.ScreenshotAdapter;
import screenshots.ScreenshotClickListener;
import broadcast.RefreshBroadcasts;

public final class SelectionClickListener implements View.OnClickListener {
    public final int type;
    public final int position;
    public final Object target;

    public SelectionClickListener(int position, int type, Object target) {
        this.type = type;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // With no owner, the tap does nothing.
                IndexedValue indexedValue = ((BackgroundModeAdapter) this.target).owner;
                if (indexedValue != null) {
                    BackgroundPickerFragment backgroundPickerFragment = (BackgroundPickerFragment) indexedValue.value;
                    SharedPreferences sharedPreferences = backgroundPickerFragment.context.getSharedPreferences("orbit_background_prefs", 0);
                    int position = this.position;
                    // These defaults are what position 0 saves: mode 0 with both flags cleared.
                    int mode = 0;
                    boolean neural = false;
                    boolean aurora = false;
                    // Positions 3 and 4 are the neural and aurora backgrounds
                    if (position != 0) {
                        if (position == 1) {
                            mode = 1;
                        } else if (position == 2) {
                            mode = 2;
                        } else if (position == 3) {
                            PremiumThemesActivity.applyDefaultTheme(backgroundPickerFragment.context);
                            // Neural saves mode 2 with its flag set, and getBackgroundMode checks
                            // the flag first, so the list still marks position 3.
                            mode = 2;
                            neural = true;
                        } else if (position == 4) {
                            MainActivity.applyAuroraWallpaperStatic(backgroundPickerFragment.context);
                            // Aurora likewise saves mode 2 with its own flag, which
                            // getBackgroundMode turns back into 4.
                            mode = 2;
                            aurora = true;
                        } else {
                            // Any position other than 0 to 4 returns before writing, so the
                            // preferences, the selection and the toast are all left untouched.
                            return;
                        }
                    }
                    // All three keys are written in one edit, so choosing a plain mode clears any
                    // earlier neural or aurora flag; otherwise getBackgroundMode would keep
                    // returning 3 or 4.
                    sharedPreferences.edit().putInt("key_background_mode", mode).putBoolean("key_neural_background", neural).putBoolean("key_aurora_background", aurora).apply();
                    // Only plain modes 0 to 2 run these calls; neural and aurora made their own
                    // call above instead.
                    if (!neural && !aurora) {
                        if (MainActivity.getBackgroundMode(backgroundPickerFragment.context) != 2) {
                            ThemeUtils.setWallpaperOrBack(backgroundPickerFragment.context, false);
                        }
                        RefreshBroadcasts.applyMainActivityChanges(backgroundPickerFragment.context);
                    }
                    backgroundPickerFragment.adapter.setSelectedPosition(position);
                    // position is known to be 0 to 4 at this point, so the label lookup is in
                    // range; 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(backgroundPickerFragment.context, backgroundPickerFragment.context.getString(BackgroundPickerFragment.MODE_LABELS[position]) + " applied", 0).show();
                    return;
                }
                return;
            case 1:
                ScreenshotClickListener screenshotClickListener = ((ScreenshotAdapter) this.target).listener;
                // With no listener set, the tap is ignored.
                if (screenshotClickListener != null) {
                    screenshotClickListener.onScreenshotClick(this.position);
                    return;
                }
                return;
            default:
                // A target that is not a DiyFragment makes this cast throw ClassCastException.
                DiyFragment diyFragment = (DiyFragment) this.target;
                diyFragment.selectTab(this.position);
                return;
        }
    }
}
