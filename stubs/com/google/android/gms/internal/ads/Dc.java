// Stand-in for the ads SDK's rewarded-ad proxy (obfuscated com.google.android.gms.internal.ads.Dc).
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class Dc extends BaseBinderProxy implements Fc {
    public Dc(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.rewarded.client.IRewardedAd", 0);
    }
}
