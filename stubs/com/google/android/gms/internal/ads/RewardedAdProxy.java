// Stand-in for the ads SDK's rewarded-ad proxy (of IRewardedAd, obfuscated in the SDK).
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class RewardedAdProxy extends BaseBinderProxy implements RewardedAdInterface {
    public RewardedAdProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.rewarded.client.IRewardedAd", 0);
    }
}
