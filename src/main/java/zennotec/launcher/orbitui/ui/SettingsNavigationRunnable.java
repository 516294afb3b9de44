/*
 * Carries out one settings navigation step chosen by action code. Most codes start an activity
 * from the settings page: codes 1 and 2 both open NewBillingPage, code 3 shows the home chooser,
 * code 5 sets two static flags and finishes the page, and code 6 opens the default-apps settings
 * with fallbacks.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;
import zennotec.launcher.orbitui.ui.customs.AppHelpers;

import app.launcher.home.HomeFragment;

public final class SettingsNavigationRunnable implements Runnable {
    public final int action;
    public final SettingsPage page;
    public SettingsNavigationRunnable(SettingsPage page, int action) {
        this.action = action;
        this.page = page;
    }
    public final void run() {
        switch (action) {
            case 0: {
                SettingsPage settingsPage0 = page;
                settingsPage0.startActivity(new Intent(settingsPage0.activity, WallpaperContainerActivity.class));
                return;
            }
            case 1: {
                SettingsPage settingsPage1 = page;
                settingsPage1.startActivity(new Intent(settingsPage1.activity, NewBillingPage.class));
                return;
            }
            case 2: {
                SettingsPage settingsPage2 = page;
                settingsPage2.startActivity(new Intent(settingsPage2.activity, NewBillingPage.class));
                return;
            }
            case 3: {
                AppHelpers.showHomeChooser(page.activity);
                return;
            }
            case 4: {
                page.startActivity(new Intent(page.activity, PremiumThemesActivity.class));
                return;
            }
            case 5: {
                // The flags are set before finish so they are already in place when the page
                // closes: returnedFromSettings turns on and HomeFragment's pending resume
                // animation is cleared.
                ThemeUtils.returnedFromSettings = true;
                HomeFragment.resumeAnimationPending = false;
                page.finish();
                return;
            }
            case 6: { // CHANGE DEFAULT LAUNCHER
                try {
                    // TRY DIRECT MANAGER FIRST
                    Intent i = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
                    // startActivity throws ActivityNotFoundException, which is an Exception, when
                    // no app handles the action; that moves control to the next fallback.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    page.startActivity(i);
                } catch (Exception e) {
                    try {
                        // FALLBACK: OPEN HOME SETTINGS LIST
                        Intent i = new Intent(Settings.ACTION_HOME_SETTINGS);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If the home settings list is missing too, a long toast with an error
                        // string replaces navigation.
                        page.startActivity(i);
                    } catch (Exception ex) {
                        // FINAL FALLBACK IF NOTHING WORKS
                        Toast.makeText(page.activity, page.getString(R.string.common_google_play_services_network_error_text), Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            default: {
                // Reached for code 7 and any other unknown code, this opens the wallpaper
                // container with start_tab set to 2, unlike the plain launch of code 0.
                Intent wallpaperIntent = new Intent(page.activity, WallpaperContainerActivity.class);
                wallpaperIntent.putExtra("start_tab", 2);
                page.startActivity(wallpaperIntent);
                return;
            }
        }
    }
}
