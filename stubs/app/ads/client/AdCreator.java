// Stand-in for the ads SDK's in-process ad creator.
package app.ads.client;

import com.google.android.gms.internal.ads.AdapterCreatorStub;

import wrapper.AdsListener;

public interface AdCreator {
    Object createRewardedAd(AdsListener context, String adUnitId, AdapterCreatorStub adapterCreator, int clientVersion);
}
