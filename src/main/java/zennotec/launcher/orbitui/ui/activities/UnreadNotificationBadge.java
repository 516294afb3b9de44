/*
 * Settings screen for notification badges. A switch writes noti_on_off and asks the home screen to
 * reload its icons, and a button opens the system notification-access screen. On every resume it
 * totals the per-app counts held by MyNotificationService into the static badgeCount, then shows
 * that total or a missing-access message.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;
import broadcast.RefreshBroadcasts;

/**
 * Notification badge settings: switches the badges on or off and opens the system screen that
 * grants notification access. badgeCount is the number of unread notifications last counted.
 */
public class UnreadNotificationBadge extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Static, so it keeps the last total after this screen closes; every onResume rewrites it.
     */
    public static int badgeCount;
    public TextView statusText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setStatusBarColor(Color.BLACK);
        setContentView(R.layout.activity_unread_badge);
        Switch badgeSwitch = findViewById(R.id.badge_switch);
        TextView accessButton = findViewById(R.id.badge_access);
        statusText = findViewById(R.id.badge_status);
        badgeSwitch.setTypeface(ThemeUtils.getTypeface(this));
        accessButton.setTypeface(ThemeUtils.getTypeface(this));
        statusText.setTypeface(ThemeUtils.getTypeface(this));
        // Only a stored "off", in any letter case, unchecks the switch; any other value counts as
        // on.
        badgeSwitch.setChecked(!ThemeUtils.getNotiOnOff(this).equalsIgnoreCase("off"));
        // The listener is attached after setChecked, so showing the saved state neither writes it
        // back nor triggers a reload.
        badgeSwitch.setOnCheckedChangeListener(this);
        accessButton.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)));
        findViewById(R.id.badge_back).setOnClickListener(v -> finish());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Access may have been granted on the system screen meanwhile, so the state is read anew.
        int count = 0;
        // Counts of 2 and 3 for two apps give a badgeCount of 5.
        for (Integer value : MyNotificationService.badgeCounts.values()) {
            count += value;
        }
        badgeCount = count;
        // Access counts as granted when this package is among the enabled notification listeners.
        boolean granted = NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName());
        // badgeCount both picks the plural form and fills its number.
        statusText.setText(granted ? getResources().getQuantityString(R.plurals.badge_unread_count, badgeCount, badgeCount) : getString(R.string.badge_access_missing));
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saves "on" or "off" before the reload request, so the home screen reads the new value.
        MainActivity.getSharedPreferences(this).edit().putString("noti_on_off", isChecked ? "on" : "off").apply();
        RefreshBroadcasts.loadHomeIconsAndApps(this);
    }
}
