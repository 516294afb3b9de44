package app.ads.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.B5_2;
import com.google.android.gms.internal.ads.Fa;
import com.google.android.gms.internal.ads.L9;
import com.google.android.gms.internal.ads.P9;
import com.google.android.gms.internal.ads.z5_2;

import wrapper.AdsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method sends a fixed transaction code, which must match the remote service. Methods that
 * call D2 read no reply here. The library copy holds only these calls, so the rest of the
 * interface stays abstract.
 */
public abstract class MobileAdsSettingsProxy extends z5_2 implements MobileAdsSettingManager {
	public MobileAdsSettingsProxy(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManager", 0);
	}

	@Override
	public final void setAppVolume(String str, AdsListener adsListener) {
		Parcel parcel = b0();
		parcel.writeString(str);
		B5_2.e(parcel, adsListener);
		D2(parcel, 6);
	}

	@Override
	public final void setAppIdentifier(String str) {
		Parcel parcel = b0();
		parcel.writeString(str);
		D2(parcel, 18);
	}

	@Override
	public final void setFullScreenCallback(Fa fa) {
		Parcel parcel = b0();
		B5_2.e(parcel, fa);
		D2(parcel, 11);
	}

	@Override
	public final void setInitializationCallback(P9 callback) {
		Parcel parcel = b0();
		B5_2.e(parcel, callback);
		D2(parcel, 12);
	}

	@Override
	public final List getRegisteredTestDevices() {
		// Code 13 is the only call here that reads a reply. The list is built with L9.CREATOR, and
		// the reply parcel is recycled after reading.
		Parcel parcel = g2(b0(), 13);
		ArrayList createTypedArrayList = parcel.createTypedArrayList(L9.CREATOR);
		parcel.recycle();
		return createTypedArrayList;
	}

	@Override
	public final void initialize() {
		// Code 1 carries no arguments beyond what b0 writes.
		D2(b0(), 1);
	}

	@Override
	public final void setRequestConfiguration(AdConfigParcel requestConfigListener) {
		Parcel parcel = b0();
		// Uses B5_2.c, while the callback setters in this class use B5_2.e.
		B5_2.c(parcel, requestConfigListener);
		D2(parcel, 14);
	}
}
