// Stand-in for the ads SDK's ad-inspector-closed listener proxy.
package app.ads.client;

import android.os.IBinder;

import com.google.android.gms.internal.ads.BaseBinderProxy;

public final class AdInspectorClosedListenerProxy extends BaseBinderProxy implements AdInspectorClosedListener {
    public AdInspectorClosedListenerProxy(IBinder binder, String descriptor, int unused) {
        super(binder, descriptor, unused);
    }
}
