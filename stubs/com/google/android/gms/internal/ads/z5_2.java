// Stand-in for the ads SDK's binder proxy base (obfuscated com.google.android.gms.internal.ads.z5_2):
// b0 starts a request parcel with the interface token, g2 sends it and returns the reply, D2 sends
// it and only checks the reply for an exception.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class z5_2 implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    public z5_2(IBinder remote, String descriptor, int unused) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public final Parcel b0() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    public final Parcel g2(Parcel data, int code) {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw new IllegalStateException(e);
        } finally {
            data.recycle();
        }
    }

    public final void D2(Parcel data, int code) {
        g2(data, code).recycle();
    }
}
