/*
 * Declares the settings operations of a mobile ads service that callers can invoke across a
 * binder: setters for volume, mute, test mode, identifiers and callbacks, plus getters,
 * initialization and adapter statuses. It extends IInterface so a local implementation can be
 * returned from queryLocalInterface. MobileAdsSettingManagerStub maps each transaction code to one
 * of these methods.
 */
package app.ads.client;

import android.os.IInterface;

import com.google.android.gms.internal.ads.AdapterCreator;
import com.google.android.gms.internal.ads.InitializationCallback;

import java.util.List;

public interface MobileAdsSettingManager extends IInterface {
    float getVolume();

    String getVersionString() ;

    boolean isAppMuted() ;

    void openAdInspector()  ;

    /**
     * The stub reads the wrapper from the parcel before the ad unit id, so the order on the wire
     * is the reverse of this parameter order.
     */
    void setAdUnitCallback(String adUnitId, wrapper.IObjectWrapper wrapped) ;

    void setAppVolume(String name, wrapper.IObjectWrapper wrapped) ;

    void setAppIdentifier(String appIdentifier)  ;

    void setAdapterCreator(AdapterCreator adapterCreator) ;

    void setInitializationCallback(InitializationCallback callback) ;

    void setInspectorClosedListener(AdInspectorClosedListener adInspectorClosedListener);

    void setMuted(boolean muted) ;

    void setPublisherId(String publisherId) ;

    void setRequestConfiguration(AdConfigParcel config);

    void setTestMode(boolean enabled) ;

    void setTrackingId(String trackingId) ;

    void setVolume(float volume) ;

    void initialize() ;


    /**
     * The list type is raw, so nothing here fixes the element type.
     */
    List getAdapterStatuses() ;
}
