package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.internal.ads.Sl;

import A2.TaskRunner;
import app.dispatch.RunnableTask;
import adcore.AdLoadError;
import adload.AdRequest;
import adload.AdLoadListener;

/**
 * Kind 0 holds an Activity in context and a Runnable in callback. Kind 1 holds a tag string in
 * context and the Sl instance in callback.
 */
public final class AdLoadAndShowCallback extends AdLoadListener {
    public final int kind;

    public AdLoadAndShowCallback(Activity activity, Runnable runnable, String unitId) {
        this.kind = 0;
        this.unitId = unitId;
        this.context = activity;
        this.callback = runnable;
    }

    public AdLoadAndShowCallback(Sl sl, String unitId, String tag) {
        this.kind = 1;
        this.unitId = unitId;
        this.context = tag;
        this.callback = sl;
    }

    @Override
    public final void onAdFailedToLoad(AdLoadError error) {
        switch (this.kind) {
            case 0:
                String unitId = this.unitId;
                // On failure the runnable is still given to RunnableTask on the UI thread.
                Log.e("InterstitialHelper", "❌ loadAndShow Failed! UnitID: " + unitId + " | Error: " + (String) error.message);
                ((Activity) this.context).runOnUiThread(new RunnableTask(unitId, 15, (Runnable) this.callback));
                return;
            default:
                ((Sl) this.callback).Y3(Sl.X3(error), (String) this.context);
                return;
        }
    }

    @Override
    public final void onAdLoaded(Object obj) {
        switch (this.kind) {
            case 0:
                AdRequest ad = (AdRequest) obj;
                String unitId = this.unitId;
                // The loaded ad is not stored in AdManager. It is passed to the UI thread together
                // with the activity and the runnable.
                Log.d("InterstitialHelper", "✅ Ad Loaded via loadAndShow! UnitID: ".concat(unitId));
                ((Activity) this.context).runOnUiThread(new TaskRunner(ad, unitId, (Activity) this.context, (Runnable) this.callback, 3));
                return;
            default:
                AdRequest loadedAd = (AdRequest) obj;
                ((Sl) this.callback).U3(loadedAd, this.unitId, (String) this.context);
                return;
        }
    }

    public final Object callback;
    public final Object context;
    public final String unitId;
}
