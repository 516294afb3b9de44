// Stand-in for the ads SDK's in-process ad creator.
package app.ads.client;

import com.google.android.gms.internal.ads.AdapterCreatorStub;

import wrapper.IObjectWrapper;

public interface AdCreator {
    Object createRewardedAd(IObjectWrapper context, String adUnitId, AdapterCreatorStub adapterCreator, int clientVersion);
}
