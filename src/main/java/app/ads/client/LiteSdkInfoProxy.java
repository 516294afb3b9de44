/*
 * Calls LiteSdkInfo on a remote binder: each method writes the interface token, transacts with its
 * code, decodes the reply and recycles the reply parcel before returning the value.
 */
package app.ads.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.ParcelCodecs;
import com.google.android.gms.internal.ads.AdapterCreatorStub;
import com.google.android.gms.internal.ads.AdapterCreator;
import com.google.android.gms.internal.ads.BaseBinderProxy;

/**
 * Client-side proxy for the remote interface. Codes 1 (version) and 2 (adapter creator) must match
 * the dispatch in LiteSdkInfoStub.dispatchTransaction.
 */
public final class LiteSdkInfoProxy extends BaseBinderProxy implements LiteSdkInfo {
	public LiteSdkInfoProxy(IBinder binder, String descriptor, int number) {
		super(binder, descriptor, number);
	}

	@Override
	public final AdapterCreator getAdapterCreator() {
		Parcel parcel = transactAndReadException(obtainAndWriteInterfaceToken(), 2);
		// The reply carries a binder, which AdapterCreatorStub.asInterface turns into an
		// AdapterCreator.
		AdapterCreator creator = AdapterCreatorStub.asInterface(parcel.readStrongBinder());
		parcel.recycle();
		return creator;
	}

	@Override
	public final LiteSdkVersion getLiteSdkVersion() {
		Parcel parcel = transactAndReadException(obtainAndWriteInterfaceToken(), 1);
		// The version is decoded through LiteSdkVersion.CREATOR, matching the stub's
		// writeParcelableAsReturnValue.
		LiteSdkVersion version = ParcelCodecs.createParcelable(parcel, LiteSdkVersion.CREATOR);
		parcel.recycle();
		return version;
	}
}
