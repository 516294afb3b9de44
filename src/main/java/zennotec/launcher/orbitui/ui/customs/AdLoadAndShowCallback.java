/*
 * Receives the result of one interstitial load made for a given ad unit and moves the follow-up
 * work onto the activity's UI thread. A failure is logged with the unit id and the SDK's error
 * message, and the unit id and Runnable are handed to a RunnableTask. A success hands the ad, unit
 * id, activity and Runnable to a TaskRunner.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import tasks.TaskRunner;
import app.dispatch.RunnableTask;

/**
 * Holds an Activity in context and a Runnable in callback.
 */
public final class AdLoadAndShowCallback extends InterstitialAdLoadCallback {
    public final int kind;

    public AdLoadAndShowCallback(Activity activity, Runnable runnable, String unitId) {
        // This constructor is the only one and fixes kind at 0, so only the case 0 branches below
        // run.
        this.kind = 0;
        this.unitId = unitId;
        this.context = activity;
        this.callback = runnable;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        switch (this.kind) {
            case 0:
                String unitId = this.unitId;
                // The load callback can arrive off the UI thread, so the task is posted with
                // runOnUiThread on the held activity.
                Log.e("InterstitialHelper", "❌ loadAndShow Failed! UnitID: " + unitId + " | Error: " + error.getMessage());
                ((Activity) this.context).runOnUiThread(new RunnableTask(unitId, 15, (Runnable) this.callback));
                return;
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAd obj) {
        switch (this.kind) {
            case 0:
                InterstitialAd ad = obj;
                String unitId = this.unitId;
                Log.d("InterstitialHelper", "✅ Ad Loaded via loadAndShow! UnitID: ".concat(unitId));
                ((Activity) this.context).runOnUiThread(new TaskRunner(ad, unitId, (Activity) this.context, (Runnable) this.callback, 3));
                return;
        }
    }

    public final Object callback;
    public final Object context;
    public final String unitId;
}
