// Stand-in for Google Mobile Ads' RewardedAd (com.google.android.gms.ads.rewarded.RewardedAd; the code
// named it com.google.android.gms.internal.ads.Oc). load() never yields an ad: it reports "no ad".
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        // Ignores the ad unit and the request; the real SDK loads an ad for them and answers
        // later.
        AdLoadCallback.reportNoFill(loadCallback);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
