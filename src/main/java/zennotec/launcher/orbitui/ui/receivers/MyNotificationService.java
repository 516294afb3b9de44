/*
 * Notification listener that turns posted and removed notifications into BadgeTask jobs on a
 * single background thread, so they run one at a time in arrival order. On connect it queues a
 * rebuild task with the application context. On disconnect it clears the shared static maps and
 * broadcasts a request to refresh all badges. Other code reads counts through the static
 * getBadgeCount.
 */
package zennotec.launcher.orbitui.ui.receivers;

import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import zennotec.launcher.orbitui.ui.ThemeUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.receivers.BadgeTask;

public class MyNotificationService extends NotificationListenerService {

    /**
     * Static so counts outlive any one service instance and can be read without a service
     * reference; ConcurrentHashMap allows access from several threads without extra locking.
     */
    public static final ConcurrentHashMap<String, Integer> badgeCounts = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, Long> pendingKeys = new ConcurrentHashMap<>();

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public android.content.Context appContext;

    /**
     * execute can still reject a task after the shutdown check, so a rejection is logged instead
     * of thrown into the notification callback.
     */
    public final void queueNotification(final StatusBarNotification sbn) {
        if (executor.isShutdown() || executor.isTerminated()) {
            return;
        }
        try {
            executor.execute(new BadgeTask(this, sbn, 0));
        } catch (RejectedExecutionException e) {
            Log.w("MyNotificationService", "Notification task rejected, service likely shutting down");
        }
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        if (executor.isShutdown() || executor.isTerminated()) {
            return;
        }
        final android.content.Context context = getApplicationContext();
        try {
            executor.execute(new BadgeTask(this, context, 1));
        } catch (RejectedExecutionException e) {
            Log.w("MyNotificationService", "Rebuild task rejected, service likely shutting down");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    /**
     * Returns 0 for packages with no entry; the null check also covers an entry removed between
     * containsKey and get.
     */
    public static int getBadgeCount(String packageName) {
        Integer count = badgeCounts.containsKey(packageName) ? badgeCounts.get(packageName) : null;
        return count != null ? count : 0;
    }

    @Override
    public void onNotificationPosted(final StatusBarNotification sbn) {
        // When ThemeUtils reports the notification setting as off, ignoring case, the event is
        // dropped; removals are filtered the same way.
        if (ThemeUtils.getNotiOnOff(appContext).equalsIgnoreCase("off")) {
            return;
        }
        queueNotification(sbn);
    }

    @Override
    public void onNotificationRemoved(final StatusBarNotification sbn) {
        if (ThemeUtils.getNotiOnOff(appContext).equalsIgnoreCase("off")) {
            return;
        }
        queueNotification(sbn);
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        // Counts cannot be kept current while disconnected, so they are cleared and listeners are
        // told to redraw every badge.
        badgeCounts.clear();
        pendingKeys.clear();
        final android.content.Context context = getApplicationContext();
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("zennotec.launcher.orbitui.NOTIFICATION_UPDATE")
                        .putExtra("refresh_all_badges", true));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets already queued tasks finish, while later queueNotification calls return
        // early.
        if (executor != null) {
            executor.shutdown();
        }
    }
}
