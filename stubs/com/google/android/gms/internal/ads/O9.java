// Stand-in for the ads SDK's initialization-callback proxy (obfuscated com.google.android.gms.internal.ads.O9).
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class O9 extends BaseBinderProxy implements P9 {
    public O9(IBinder binder, String descriptor, int unused) {
        super(binder, descriptor, unused);
    }
}
