package app.ads.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.B5_2;
import com.google.android.gms.internal.ads.Da;
import com.google.android.gms.internal.ads.Fa;
import com.google.android.gms.internal.ads.z5_2;

/**
 * Client-side proxy for the remote interface. Codes 1 (version) and 2 (adapter creator) must match
 * the dispatch in LiteSdkInfoStub.T3.
 */
public final class LiteSdkInfoProxy extends z5_2 implements LiteSdkInfo {
	public LiteSdkInfoProxy(IBinder binder, String descriptor, int number) {
		super(binder, descriptor, number);
	}

	@Override
	public final Fa getAdapterCreator() {
		// The strong binder is read before the reply parcel is recycled; reading after recycle is
		// not allowed.
		Parcel parcel = g2(b0(), 2);
		Fa creator = Da.U3(parcel.readStrongBinder());
		parcel.recycle();
		return creator;
	}

	@Override
	public final LiteSdkVersion getLiteSdkVersion() {
		Parcel parcel = g2(b0(), 1);
		LiteSdkVersion version = (LiteSdkVersion) B5_2.a(parcel, LiteSdkVersion.CREATOR);
		parcel.recycle();
		return version;
	}
}
