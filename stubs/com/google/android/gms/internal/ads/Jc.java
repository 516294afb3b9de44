// Stand-in for the ads SDK's rewarded-ad-creator proxy (obfuscated com.google.android.gms.internal.ads.Jc):
// U3 asks the creator for a rewarded ad binder.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import wrapper.AdsListener;

public class Jc extends z5_2 {
    public Jc(IBinder binder, String descriptor, int unused) {
        super(binder, descriptor, unused);
    }

    public IBinder U3(AdsListener context, String adUnitId, Da adapterCreator) throws RemoteException {
        Parcel data = b0();
        B5_2.e(data, context);
        data.writeString(adUnitId);
        B5_2.e(data, adapterCreator);
        Parcel reply = g2(data, 1);
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        return binder;
    }
}
