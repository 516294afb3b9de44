/*
 * Accessibility service that ignores every accessibility event and interrupt and only hosts a
 * ServiceActionReceiver, which listens for the app-local "do_stuff" broadcast from connection
 * until the service is destroyed.
 */
package zennotec.launcher.orbitui.ui.receivers;

import broadcast.ServiceActionReceiver;

import android.accessibilityservice.AccessibilityService;
import android.content.IntentFilter;
import android.view.accessibility.AccessibilityEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MyAccService extends AccessibilityService {
    /**
     * Kept as a single final instance, so the object registered on connect is the one unregistered
     * in onDestroy.
     */
    public final ServiceActionReceiver receiver = new ServiceActionReceiver(15, this);
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

    }

    @Override

    public void onInterrupt() {

    }


    @Override
    public void onServiceConnected() {
        System.out.println("onServiceConnected");

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("do_stuff"));

    }

    @Override
    public void onDestroy() {
        // Released with the service, so a disabled service neither stays alive nor gets intents.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
