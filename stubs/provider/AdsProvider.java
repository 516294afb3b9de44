// Stand-in for the ads SDK's client singletons: the device utilities it hands out.
package provider;

import adsutil.DeviceUtils;

public final class AdsProvider {
    public static final DeviceUtils deviceUtils = new DeviceUtils();
}
