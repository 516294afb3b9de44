/*
 * Binder interface with two calls, one returning a LiteSdkVersion and the other an AdapterCreator.
 */
package app.ads.client;

import android.os.IInterface;

import com.google.android.gms.internal.ads.AdapterCreator;

public interface LiteSdkInfo extends IInterface {
	AdapterCreator getAdapterCreator();
	LiteSdkVersion getLiteSdkVersion();
}
