/*
 * Switch listener for the settings page; the type code picks which preference a toggle writes and
 * what follows the write. Most toggles store through ThemeUtils or MainActivity's shared
 * preferences. Some then refresh a fragment or post a delayed action. The double-tap lock toggle
 * also checks the platform version and the accessibility service.
 */
package zennotec.launcher.orbitui.ui;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.widget.CompoundButton;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;
import zennotec.launcher.orbitui.R;

public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener{

    public final SettingsPage page;
    // Selects which setting this listener toggles
    public final int type;

    public SettingsSwitchListener(SettingsPage settingsPage, int type) {
        this.type = type;
        this.page = settingsPage;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.type) {
            case 0:
                if (isChecked) {
                    ThemeUtils.setContactSearchEnabled(this.page.activity, true);
                } else {
                    ThemeUtils.setContactSearchEnabled(this.page.activity, false);
                }
                // A Handler made this way uses the calling thread's looper, here the UI thread
                // that delivered the change. The ActionRunnable receives this listener and runs
                // one second later.
                new Handler().postDelayed(new ActionRunnable(15, this), 1000);
                return;
            case 1:
                if (isChecked) {
                    ThemeUtils.setContactRecentSearchEnabled(this.page.activity, true);
                    return;
                } else {
                    ThemeUtils.setContactRecentSearchEnabled(this.page.activity, false);
                    return;
                }
            case 2:
                if (isChecked) {
                    // Double-tap lock needs API level 28 or higher. When the accessibility service
                    // is off, the dialog is shown and the flag is still stored as true.
                    if (Build.VERSION.SDK_INT >= 28) {
                        if (ThemeUtils.isAccessibilityServiceEnabled(this.page.activity)) {
                            MainActivity.getSharedPreferences(this.page.activity).edit().putBoolean("double_tap_lock_enabled", true).apply();
                            return;
                        } else {
                            ThemeUtils.showAccessibilityDialog(this.page);
                            MainActivity.getSharedPreferences(this.page.activity).edit().putBoolean("double_tap_lock_enabled", true).apply();
                            return;
                        }
                    }
                    // On older versions a toast explains the limit and the switch is turned back
                    // off. setChecked(false) fires this listener again with false, which stores
                    // false below.
                    Toast.makeText(this.page.activity, this.page.getString(R.string.double_tap_unsupported), Toast.LENGTH_SHORT).show();
                    compoundButton.setChecked(false);
                    return;
                }
                MainActivity.getSharedPreferences(this.page.activity).edit().putBoolean("double_tap_lock_enabled", false).apply();
                return;
            case 3:
                if (isChecked) {
                    ThemeUtils.setRecentAppSearchEnabled(this.page.activity, true);
                } else {
                    ThemeUtils.setRecentAppSearchEnabled(this.page.activity, false);
                }
                RecentAppsFragment.refreshRecentApps(this.page.activity);
                return;
            case 4:
                SettingsPage settingsPage = this.page;
                SharedPreferences sharedPreferences = MainActivity.getSharedPreferences(settingsPage.activity);
                if (isChecked) {
                    // Stored as the strings yes and no rather than as a boolean, so readers must
                    // compare the text.
                    sharedPreferences.edit().putString("isNewAppsEnabled", "yes").apply();
                } else {
                    sharedPreferences.edit().putString("isNewAppsEnabled", "no").apply();
                }
                RecentAppsFragment.refreshNewApps(this.page.activity);
                return;
            default:
                SettingsPage suggestionsPage = this.page;
                // The switch state is stored directly, with no refresh afterwards.
                MainActivity.getSharedPreferences(suggestionsPage.activity).edit().putBoolean("auto_correct_suggestions_enabled", isChecked).apply();
                return;
        }
    }
}
