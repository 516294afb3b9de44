// Stand-in for Play services' ObjectWrapper: wraps a local object as an IObjectWrapper.
package wrapper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public final class ObjectWrapper extends Binder implements IObjectWrapper {
    private static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    public final Object wrapped;

    /**
     * The constructor is public here, while Play services keeps it private and wraps through
     * ObjectWrapper.wrap instead.
     */
    public ObjectWrapper(Object wrapped) {
        this.wrapped = wrapped;
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** The wrapper itself when the binder lives in this process, else null (no remote wrappers here). */
    public static IObjectWrapper asInterface(IBinder binder) {
        if (binder == null) return null;
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof IObjectWrapper ? (IObjectWrapper) local : null;
    }
}
