/*
 * Reacts to settings switches by mode. Mode 0 stores arc_reactor_enabled and refreshes the home
 * icons and apps. Any other mode switches line-icons mode, clears both icon caches, refreshes home
 * and sends RELOAD_RECENT_FRAGMENT as a local broadcast.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import cache.CacheManager;
import broadcast.RefreshBroadcasts;

public final class SettingsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final SettingsPage page;
    public SettingsCheckedChangeListener(SettingsPage page, int mode){
        this.mode = mode;
        this.page = page;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


        switch(mode)
        {
            case 0:
                // The flag is written before the refresh so the reload reads the new value.
                MainActivity.getSharedPreferences(page.activity).edit().putBoolean("arc_reactor_enabled", isChecked).apply();
                RefreshBroadcasts.loadHomeIconsAndApps(page.activity);
                break;
            default:
                ThemeUtils.setLineIconsMode(page.activity, isChecked);
                // Clear the icon cache so icons are regenerated
                ThemeUtils.iconCache.evictAll();
                // Both caches are emptied before the home refresh runs, so the reload cannot reuse
                // icons drawn in the previous style.
                CacheManager.clear();
                RefreshBroadcasts.loadHomeIconsAndApps(page.activity);
                // Ask the recent fragment to reload
                Intent refreshIntent = new Intent("RELOAD_RECENT_FRAGMENT");
                LocalBroadcastManager.getInstance(page.activity).sendBroadcast(refreshIntent);
                break;

        }

    }
}
