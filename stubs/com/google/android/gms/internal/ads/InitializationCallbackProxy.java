// Stand-in for the ads SDK's initialization-callback proxy (of IInitializationCallback, obfuscated in
// the SDK).
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class InitializationCallbackProxy extends BaseBinderProxy implements InitializationCallback {
    public InitializationCallbackProxy(IBinder binder, String descriptor, int unused) {
        super(binder, descriptor, unused);
    }
}
