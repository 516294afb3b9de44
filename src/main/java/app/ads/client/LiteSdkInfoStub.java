package app.ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.A5_2;
import com.google.android.gms.internal.ads.B5_2;
import com.google.android.gms.internal.ads.Fa;

public abstract class LiteSdkInfoStub extends A5_2 implements LiteSdkInfo {
	/**
	 * A null binder gives null. A same-process binder whose local interface is already a
	 * LiteSdkInfo is returned directly. Anything else is wrapped in a proxy that marshals calls.
	 */
	public static LiteSdkInfo asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		} else {
			IInterface inter = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
			return inter instanceof LiteSdkInfo ? (LiteSdkInfo) inter : new LiteSdkInfoProxy(binder
					, "com.google.android.gms.ads.internal.client.ILiteSdkInfo", 0);
		}
	}

	public LiteSdkInfoStub(String descriptor) {
		super(descriptor);
	}

	@Override
	public final boolean T3(int code, Parcel data, Parcel reply) {
		if (code == 1) {
			LiteSdkVersion version = getLiteSdkVersion();
			reply.writeNoException();
			B5_2.d(reply, version);
			return true;
		} else if (code == 2) {
			Fa creator = getAdapterCreator();
			reply.writeNoException();
			B5_2.e(reply, creator);
			return true;
		} else {
			return false;
		}
	}
}
