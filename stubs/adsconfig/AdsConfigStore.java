// Stand-in for the ads SDK's request-configuration store: the registered test devices and the
// order of the mediation adapters.
package adsconfig;

import java.util.ArrayList;
import java.util.List;

public final class AdsConfigStore {
    public static final List<String> adapterOrder = new ArrayList<>();

    public final List<String> registeredTestDevices = new ArrayList<>();
}
