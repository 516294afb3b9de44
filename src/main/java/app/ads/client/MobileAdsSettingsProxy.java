package app.ads.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.ParcelCodecs;
import com.google.android.gms.internal.ads.AdapterCreator;
import com.google.android.gms.internal.ads.AdapterStatusParcel;
import com.google.android.gms.internal.ads.InitializationCallback;
import com.google.android.gms.internal.ads.BaseBinderProxy;

import wrapper.IObjectWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method sends a fixed transaction code, which must match the remote service. Methods that
 * call transactAndReadExceptionReturnVoid read no reply here. The library copy holds only these calls, so the rest of the
 * interface stays abstract.
 */
public abstract class MobileAdsSettingsProxy extends BaseBinderProxy implements MobileAdsSettingManager {
	public MobileAdsSettingsProxy(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManager", 0);
	}

	@Override
	public final void setAppVolume(String name, IObjectWrapper wrapped) {
		Parcel parcel = obtainAndWriteInterfaceToken();
		parcel.writeString(name);
		ParcelCodecs.writeStrongInterface(parcel, wrapped);
		transactAndReadExceptionReturnVoid(parcel, 6);
	}

	@Override
	public final void setAppIdentifier(String appIdentifier) {
		Parcel parcel = obtainAndWriteInterfaceToken();
		parcel.writeString(appIdentifier);
		transactAndReadExceptionReturnVoid(parcel, 18);
	}

	@Override
	public final void setAdapterCreator(AdapterCreator adapterCreator) {
		Parcel parcel = obtainAndWriteInterfaceToken();
		ParcelCodecs.writeStrongInterface(parcel, adapterCreator);
		transactAndReadExceptionReturnVoid(parcel, 11);
	}

	@Override
	public final void setInitializationCallback(InitializationCallback callback) {
		Parcel parcel = obtainAndWriteInterfaceToken();
		ParcelCodecs.writeStrongInterface(parcel, callback);
		transactAndReadExceptionReturnVoid(parcel, 12);
	}

	@Override
	public final List getAdapterStatuses() {
		// Code 13 is the only call here that reads a reply. The list is built with AdapterStatusParcel.CREATOR, and
		// the reply parcel is recycled after reading.
		Parcel parcel = transactAndReadException(obtainAndWriteInterfaceToken(), 13);
		ArrayList adapterStatuses = parcel.createTypedArrayList(AdapterStatusParcel.CREATOR);
		parcel.recycle();
		return adapterStatuses;
	}

	@Override
	public final void initialize() {
		// Code 1 carries no arguments beyond what obtainAndWriteInterfaceToken writes.
		transactAndReadExceptionReturnVoid(obtainAndWriteInterfaceToken(), 1);
	}

	@Override
	public final void setRequestConfiguration(AdConfigParcel config) {
		Parcel parcel = obtainAndWriteInterfaceToken();
		// Uses ParcelCodecs.writeParcelable, while the callback setters in this class use ParcelCodecs.writeStrongInterface.
		ParcelCodecs.writeParcelable(parcel, config);
		transactAndReadExceptionReturnVoid(parcel, 14);
	}
}
