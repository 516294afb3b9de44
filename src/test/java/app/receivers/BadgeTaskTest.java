/*
 * Runs MyNotificationService against a notification-listener shadow seeded with active
 * notifications, one per package name given, so a repeated package means several notifications
 * from it. Counting happens on the service's executor, so each test shuts it down and waits, then
 * idles the main looper to deliver the local NOTIFICATION_UPDATE broadcasts collected in received.
 * Badge counts and pending keys live in static maps that are cleared after each test.
 */
package app.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

@RunWith(RobolectricTestRunner.class)
public class BadgeTaskTest {
    final ArrayList<Intent> received = new ArrayList<>();

    @After
    public void clear() {
        // These maps are static and outlive the service, so without this a later test would start
        // with counts already present.
        MyNotificationService.badgeCounts.clear();
        MyNotificationService.pendingKeys.clear();
    }

    MyNotificationService listenWith(String... packages) {
        MyNotificationService service = Robolectric.buildService(MyNotificationService.class).create().get();
        ShadowNotificationListenerService shadow = Shadow.extract(service);
        int id = 1;
        for (String pkg : packages) {
            // Ids run 1, 2, 3 in order, so duplicate packages still yield distinct notifications.
            shadow.addActiveNotification(pkg, id++, new Notification());
        }
        LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));
        return service;
    }

    void drain(MyNotificationService service) throws InterruptedException {
        // shutdown lets queued tasks finish but accepts no new ones, so the service can run no
        // further tasks after a drain.
        service.executor.shutdown();
        assertTrue(service.executor.awaitTermination(5, TimeUnit.SECONDS));
        // Local broadcasts sent from the executor reach the receiver only once the main looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postedNotificationCountsFlowToTheBadgeReceivers() throws Exception {
        MyNotificationService service = listenWith("com.example.chat", "com.example.chat", "com.example.mail");
        // The posted notification is the first active one, from com.example.chat.
        service.onNotificationPosted(service.getActiveNotifications()[0]);
        drain(service);

        // chat has two active notifications and is recounted; mail was not posted, so it stays at
        // 0 and gets no broadcast.
        assertEquals(2, MyNotificationService.getBadgeCount("com.example.chat"));
        assertEquals(0, MyNotificationService.getBadgeCount("com.example.mail"));
        assertEquals(1, received.size());
        assertEquals("com.example.chat", received.get(0).getStringExtra("package_name"));
        assertTrue(MyNotificationService.pendingKeys.get("com.example.chat") instanceof Long);
    }

    @Test
    public void connectingRebuildsEveryCount() throws Exception {
        MyNotificationService service = listenWith("com.example.chat", "com.example.mail", "com.example.mail");
        service.onListenerConnected();
        drain(service);

        // A connect counts every active notification per package, giving chat 1 and mail 2, with a
        // broadcast flagged to refresh all badges.
        assertEquals(1, MyNotificationService.getBadgeCount("com.example.chat"));
        assertEquals(2, MyNotificationService.getBadgeCount("com.example.mail"));
        assertTrue(received.get(0).getBooleanExtra("refresh_all_badges", false));
    }
}
