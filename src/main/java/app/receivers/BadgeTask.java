/*
 * Keeps per-package badge counts in MyNotificationService's static badgeCounts map and announces
 * changes through local NOTIFICATION_UPDATE broadcasts. The constructor's mode sets the work: mode
 * 0 recounts one package from the live status bar and then broadcasts or defers, mode 1 clears or
 * rebuilds every count, and any other mode sends one deferred package broadcast. pendingKeys holds
 * each package's last broadcast time, which is what the mode 0 throttle reads.
 */
package app.receivers;

import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class BadgeTask implements Runnable {
    public final int mode;
    public final MyNotificationService service;
    public final Object payload;

    // payload: StatusBarNotification for mode 0, Context for mode 1, package name String otherwise
    public BadgeTask(MyNotificationService service, Object payload, int mode) {
        this.mode = mode;
        this.service = service;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Context appCtx;
        switch (this.mode) {
            case 0:
                MyNotificationService s = this.service;
                s.getClass();
                String pkg = ((StatusBarNotification) payload).getPackageName();
                try {
                    StatusBarNotification[] activeNotifications = s.getActiveNotifications();
                    // Only this package's notifications that are not ongoing are counted. A null
                    // array from the service leaves the count at 0, which then clears any cached
                    // entry.
                    int actualCount = 0;
                    if (activeNotifications != null) {
                        for (StatusBarNotification sbn : activeNotifications) {
                            if (sbn.getPackageName().equals(pkg) && !sbn.isOngoing()) {
                                actualCount++;
                            }
                        }
                    }
                    Integer cached = MyNotificationService.badgeCounts.get(pkg);
                    int cachedCount = cached != null ? cached : 0;
                    // A package missing from the map counts as 0. When the live count equals the
                    // cached one, nothing is stored or broadcast, so reposting an existing
                    // notification costs no broadcast.
                    if (actualCount != cachedCount) {
                        // A count of zero removes the key instead of storing 0, so the map holds
                        // only packages that have a badge.
                        if (actualCount > 0) {
                            MyNotificationService.badgeCounts.put(pkg, actualCount);
                        } else {
                            MyNotificationService.badgeCounts.remove(pkg);
                        }
                        Log.d("MyNotificationService", "Notification Update: " + pkg + " Count: " + cachedCount + " -> " + actualCount);
                        
                        // Throttling logic - only throttle if count increases
                        boolean isCountDecrease = actualCount < cachedCount;
                        Long lastTimestamp = MyNotificationService.pendingKeys.get(pkg);
                        long currentTime = System.currentTimeMillis();
                        long timeDiff = currentTime - (lastTimestamp != null ? lastTimestamp : 0);
                        
                        // Only increases that come within 500 ms of the package's last broadcast
                        // are deferred. For example, cached 2, live 3 and a last broadcast 200 ms
                        // ago give timeDiff 200 < 500, so a mode-2 task is posted for 500 ms
                        // later. Decreases, and packages with no recorded timestamp, broadcast at
                        // once.
                        if (!isCountDecrease && lastTimestamp != null && timeDiff < 500) { // Throttle window: 500ms
                            Log.d("MyNotificationService", "Throttled broadcast for " + pkg + " (too frequent updates)");
                            // Schedule delayed update
                            android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
                            // The deferred task only rebroadcasts the package name, because the
                            // new count is already stored in badgeCounts above.
                            handler.postDelayed(new BadgeTask(s, pkg, 2), 500);
                        } else {
                            Intent intent = new Intent("zennotec.launcher.orbitui.NOTIFICATION_UPDATE");
                            intent.putExtra("package_name", pkg);
                            LocalBroadcastManager.getInstance(s.appContext).sendBroadcast(intent);
                            // The send time recorded here is what the next increase is measured
                            // against for the 500 ms window.
                            MyNotificationService.pendingKeys.put(pkg, currentTime);
                        }
                    } else {
                        Log.d("MyNotificationService", "Skipping broadcast for " + pkg + " (count unchanged: " + actualCount + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            case 1:
                appCtx = (Context) payload;
                // With notifications switched off, all counts and timestamps are dropped and one
                // refresh_all_badges broadcast tells listeners that every badge may have changed.
                if (ThemeUtils.getNotiOnOff(appCtx).equalsIgnoreCase("off")) {
                    MyNotificationService.badgeCounts.clear();
                    MyNotificationService.pendingKeys.clear();

                    Intent statsIntent = new Intent("zennotec.launcher.orbitui.NOTIFICATION_UPDATE");
                    statsIntent.putExtra("refresh_all_badges", true);
                    LocalBroadcastManager.getInstance(appCtx).sendBroadcast(statsIntent);
                } else {
                    try {
                        // The rebuild starts from empty maps, so packages whose notifications were
                        // dismissed in the meantime lose their badge.
                        MyNotificationService.badgeCounts.clear();
                        MyNotificationService.pendingKeys.clear();
                        StatusBarNotification[] activeNotifications2 = this.service.getActiveNotifications();
                        if (activeNotifications2 != null) {
                            for (StatusBarNotification sbn2 : activeNotifications2) {
                                if (!sbn2.isOngoing()) {
                                    String pkg2 = sbn2.getPackageName();
                                    // Merging with SumCounts adds 1 per notification, so three
                                    // non-ongoing notifications from one package give 3.
                                    MyNotificationService.badgeCounts.merge(pkg2, 1, new SumCounts());
                                }
                            }
                        }
                        
                        Intent statsIntent = new Intent("zennotec.launcher.orbitui.NOTIFICATION_UPDATE");
                        statsIntent.putExtra("refresh_all_badges", true);
                        LocalBroadcastManager.getInstance(appCtx).sendBroadcast(statsIntent);

                        Log.d("MyNotificationService", "Listener connected: rebuilt badge counts for " + MyNotificationService.badgeCounts.size() + " packages");
                    } catch (Exception e2) {
                        Log.e("MyNotificationService", "rebuildAllCountsFromStatusBar failed", e2);
                    }
                }
                return;

            // Here the payload is a package name, as posted by the throttled branch of mode 0. The
            // broadcast and the timestamp mirror the unthrottled path.
            default:
                MyNotificationService s2 = this.service;
                s2.getClass();
                Intent updateIntent = new Intent("zennotec.launcher.orbitui.NOTIFICATION_UPDATE");
                String pkg3 = (String) payload;
                updateIntent.putExtra("package_name", pkg3);
                LocalBroadcastManager.getInstance(s2.appContext).sendBroadcast(updateIntent);
                MyNotificationService.pendingKeys.put(pkg3, System.currentTimeMillis());
                return;
        }
    }
}
