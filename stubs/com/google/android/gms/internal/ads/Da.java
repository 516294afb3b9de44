// Stand-in for the ads SDK's adapter-creator stub (obfuscated com.google.android.gms.internal.ads.Da):
// U3 turns a binder into an Fa, directly when it lives in this process.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public abstract class Da extends BaseBinderStub implements Fa {
    static final String DESCRIPTOR = "com.google.android.gms.ads.internal.mediation.client.IAdapterCreator";

    public Da() {
        super(DESCRIPTOR);
    }

    public static Fa U3(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof Fa) {
            return (Fa) local;
        }
        return new Proxy(binder);
    }

    static final class Proxy extends BaseBinderProxy implements Fa {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR, 0);
        }
    }
}
