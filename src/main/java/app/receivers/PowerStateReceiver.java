/*
 * Reacts to charger plug and unplug broadcasts. Plugging in sets a one-shot skip_vault_once
 * preference and opens ChargingActivity, while unplugging finishes the running ChargingActivity
 * found through its static weak reference. Other actions are only logged, and a null intent or
 * action is ignored.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import zennotec.launcher.orbitui.ui.charging.ChargingActivity;

import java.lang.ref.WeakReference;

public final class PowerStateReceiver extends BroadcastReceiver {
    private static final String TAG = "OrbitCharging";

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive called, intent=" + intent + " action=" + (intent != null ? intent.getAction() : "null"));
        
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            action.getClass();
            if (!action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                    Log.d(TAG, "POWER_CONNECTED - starting ChargingActivity");
                    
                    // Mark to skip the vault once
                    context.getSharedPreferences("Mypref", 0).edit()
                            .putBoolean("skip_vault_once", true)
                            .apply();
                    
                    Intent activityIntent = new Intent(context, ChargingActivity.class);
                    // A receiver's context is not an Activity, so NEW_TASK is needed to start one
                    // from it. CLEAR_TOP together with SINGLE_TOP reuses an existing
                    // ChargingActivity instead of stacking another, and NO_USER_ACTION marks the
                    // launch as not started by the user.
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    // A failed launch is logged and swallowed, so the receiver still returns
                    // normally.
                    try {
                        context.startActivity(activityIntent);
                        Log.d(TAG, "ChargingActivity startActivity() called");
                    } catch (Exception e) {
                        Log.e(TAG, "Failed to start ChargingActivity", e);
                    }
                    return;
                }
                Log.d(TAG, "Unhandled action: " + intent.getAction());
                return;
            }
            Log.d(TAG, "POWER_DISCONNECTED - dismissing overlay");
            // The weak reference does not keep the activity alive. A null or cleared reference, or
            // an activity that is already finishing, leaves nothing to dismiss.
            WeakReference<ChargingActivity> weakReference = ChargingActivity.instanceRef;
            Log.d(TAG, "dismiss() called, sInstance=" + ChargingActivity.instanceRef);
            if (weakReference != null) {
                ChargingActivity instance = weakReference.get();
                Log.d(TAG, "dismiss: instance=" + instance + " isFinishing=" + (instance != null ? instance.isFinishing() : "n/a"));
                if (instance != null && !instance.isFinishing()) {
                    Log.d(TAG, "finishSafely");
                    if (!instance.isFinishing()) {
                        instance.finish();
                        // A zero enter animation plus a fade-out exit replaces the default close
                        // transition.
                        instance.overridePendingTransition(0, android.R.anim.fade_out);
                    }
                }
            }
        } else {
            Log.w(TAG, "Ignoring: intent or action is null");
        }
    }
}
