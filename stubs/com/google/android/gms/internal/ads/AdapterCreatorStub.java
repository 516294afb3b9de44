// Stand-in for the ads SDK's adapter-creator stub (of IAdapterCreator, obfuscated in the SDK):
// asInterface turns a binder into an AdapterCreator, directly when it lives in this process.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdapterCreatorStub extends BaseBinderStub implements AdapterCreator {
    static final String DESCRIPTOR = "com.google.android.gms.ads.internal.mediation.client.IAdapterCreator";

    public AdapterCreatorStub() {
        super(DESCRIPTOR);
    }

    public static AdapterCreator asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof AdapterCreator) {
            return (AdapterCreator) local;
        }
        return new Proxy(binder);
    }

    static final class Proxy extends BaseBinderProxy implements AdapterCreator {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR, 0);
        }
    }
}
