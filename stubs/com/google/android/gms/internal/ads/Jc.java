// Stand-in for the ads SDK's rewarded-ad-creator proxy (obfuscated com.google.android.gms.internal.ads.Jc):
// U3 asks the creator for a rewarded ad binder.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import wrapper.AdsListener;

public class Jc extends BaseBinderProxy {
    public Jc(IBinder binder, String descriptor, int unused) {
        super(binder, descriptor, unused);
    }

    public IBinder U3(AdsListener context, String adUnitId, Da adapterCreator) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelCodecs.writeStrongInterface(data, context);
        data.writeString(adUnitId);
        ParcelCodecs.writeStrongInterface(data, adapterCreator);
        Parcel reply = transactAndReadException(data, 1);
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        return binder;
    }
}
