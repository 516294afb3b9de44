// Stand-in for the ads SDK's request builder state (what AdRequestBuilder.buildRequest reads).
package app.ads.client;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public final class AdRequestConfig {
    public final Set<String> keywords = new HashSet<>();
    public final Set<String> testDeviceIds = new HashSet<>();
    public final Set<String> testDevices = new HashSet<>();
    public final Set<String> neighboringUrls = new HashSet<>();
    public final Bundle customTargeting = new Bundle();
    public final Bundle mediationExtras = new Bundle();
    public int maxAdCount = -1;
    public boolean designedForFamilies;
    public int targetingSequence;
    public long expirationMillis = 60000L;
}
