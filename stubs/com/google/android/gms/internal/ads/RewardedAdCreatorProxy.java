// Stand-in for the ads SDK's rewarded-ad-creator proxy (of IRewardedAdCreator, obfuscated in the SDK):
// createRewardedAd asks the creator for a rewarded ad binder.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import wrapper.IObjectWrapper;

public class RewardedAdCreatorProxy extends BaseBinderProxy {
    public RewardedAdCreatorProxy(IBinder binder, String descriptor, int unused) {
        super(binder, descriptor, unused);
    }

    public IBinder createRewardedAd(IObjectWrapper context, String adUnitId, AdapterCreatorStub adapterCreator) throws RemoteException {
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
