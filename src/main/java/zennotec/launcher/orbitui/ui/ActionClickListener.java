package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.launcher.home.ColorSettingsFragment;

/**
 * Click listener whose kind picks the action on target:
 * 5 the blocker screen's button (IllegalInstallBlockerActivity): opens the app's store listing;
 * 6, 15, 17 a back or close button (PremiumThemesActivity, AppPickerActivity, FontsActivity):
 * closes the screen;
 * 16 the colour settings reset button (ColorSettingsFragment): puts colours 1-3, the back colour
 * and the text colour back to the default theme's values.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 5: {
                Activity activity = (Activity) this.target;
                ThemeUtils.openPlayStore(activity, activity.getPackageName());
                return;
            }
            case 16: {
                ColorSettingsFragment fragment = (ColorSettingsFragment) this.target;
                // The same values PremiumThemesActivity.applyDefaultTheme sets; like colour slot 1,
                // the back colour follows colour 1.
                ThemeUtils.setColor1(fragment.context, 0x59BB5010);
                ThemeUtils.setBackColor(fragment.context, 0x59BB5010);
                ThemeUtils.setColor2(fragment.context, 0x5A858592);
                ThemeUtils.setColor3(fragment.context, 0xFFFF8235);
                ThemeUtils.setColor4Text(fragment.context, Color.parseColor("#efefef"));
                LocalBroadcastManager.getInstance(fragment.context).sendBroadcast(new Intent("search_fragment_apply_change"));
                fragment.rebuildLayout();
                return;
            }
            default:
                // 6, 15 and 17
                ((Activity) this.target).finish();
                return;
        }
    }
}
