// Stand-in for the ads SDK's client manager singleton (part of the library copy in app/ads/client):
// holds the request-configuration store.
package app.ads.client;

import adsconfig.AdsConfigStore;

public final class AdsClientManager {
    private static final AdsClientManager INSTANCE = new AdsClientManager();

    public final AdsConfigStore configStore = new AdsConfigStore();

    public static AdsClientManager getInstance() {
        return INSTANCE;
    }
}
