/*
 * Receives a broadcast for a service and acts on the service given at construction, with the
 * action chosen by the int kind. onReceive switches on kind, so the service object must have the
 * type that kind expects.
 */
package broadcast;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A receiver registered by a service, kind chosen at construction. Kind 15 is the accessibility
 * service's "do_stuff" broadcast (the double-tap lock): it locks the screen.
 */
public final class ServiceActionReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object service;

    /**
     * For kind 15 the service must be an AccessibilityService, or the cast in onReceive throws
     * ClassCastException when the broadcast arrives.
     */
    public ServiceActionReceiver(int kind, Object service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 15 -> ((AccessibilityService) service).performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
            // Any kind not handled above throws on every broadcast received, so only kinds listed
            // in the switch should be constructed.
            default -> throw new IllegalStateException("kind " + kind);
        }
    }
}
