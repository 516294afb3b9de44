/*
 * Service side of LiteSdkInfo: asInterface gives callers either the local object or a
 * LiteSdkInfoProxy, and dispatchTransaction maps codes 1 and 2 onto the two interface methods.
 */
package app.ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.BaseBinderStub;
import com.google.android.gms.internal.ads.ParcelCodecs;
import com.google.android.gms.internal.ads.AdapterCreator;

public abstract class LiteSdkInfoStub extends BaseBinderStub implements LiteSdkInfo {
	public static LiteSdkInfo asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		} else {
			// A LiteSdkInfo in this process is returned directly; any other binder, or a local
			// object of another type, gets a proxy with the same descriptor.
			IInterface inter = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
			return inter instanceof LiteSdkInfo ? (LiteSdkInfo) inter : new LiteSdkInfoProxy(binder
					, "com.google.android.gms.ads.internal.client.ILiteSdkInfo", 0);
		}
	}

	public LiteSdkInfoStub(String descriptor) {
		super(descriptor);
	}

	@Override
	public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
		if (code == 1) {
			LiteSdkVersion version = getLiteSdkVersion();
			reply.writeNoException();
			ParcelCodecs.writeParcelableAsReturnValue(reply, version);
			return true;
		} else if (code == 2) {
			AdapterCreator creator = getAdapterCreator();
			reply.writeNoException();
			ParcelCodecs.writeStrongInterface(reply, creator);
			return true;
		} else {
			// Any other code returns false without writing to reply.
			return false;
		}
	}
}
