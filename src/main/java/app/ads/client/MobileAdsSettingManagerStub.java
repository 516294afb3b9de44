package app.ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.BaseBinderStub;
import com.google.android.gms.internal.ads.ParcelCodecs;
import com.google.android.gms.internal.ads.AdapterCreatorStub;
import com.google.android.gms.internal.ads.AdapterCreator;
import com.google.android.gms.internal.ads.InitializationCallbackProxy;
import com.google.android.gms.internal.ads.InitializationCallback;

import java.util.List;

import wrapper.AdsListener;
import wrapper.ObjectWrapper;

/**
 * Binder stub that unpacks incoming transactions and forwards them to the MobileAdsSettingManager
 * methods; the descriptor passed to super must match the one the calling side writes.
 */
public abstract class MobileAdsSettingManagerStub extends BaseBinderStub implements MobileAdsSettingManager {
    public MobileAdsSettingManagerStub() {
        super("com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
    }

    @Override // com.google.android.gms.internal.ads.BaseBinderStub
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
        InitializationCallback initializationCallback;
        AdInspectorClosedListener closedListener;
        // Codes 1 to 18 are the wire contract with the caller, so renumbering or reusing a code
        // breaks existing senders.
        switch (i) {
            case 1:
                initialize();
                // writeNoException goes first in every reply, because the reader checks the
                // exception header before any result value.
                parcel2.writeNoException();
                break;
            case 2:
                float requestedVolume = parcel.readFloat();
                ParcelCodecs.enforceNoDataAvail(parcel);
                setVolume(requestedVolume);
                parcel2.writeNoException();
                break;
            case 3:
                String publisherId = parcel.readString();
                ParcelCodecs.enforceNoDataAvail(parcel);
                setPublisherId(publisherId);
                parcel2.writeNoException();
                break;
            case 4:
                boolean muted = ParcelCodecs.readBoolean(parcel);
                ParcelCodecs.enforceNoDataAvail(parcel);
                setMuted(muted);
                parcel2.writeNoException();
                break;
            case 5:
                // Case 5 reads the binder before the string, while case 6 reads them the other way
                // round; each order must match its sender.
                AdsListener adUnitWrapper = ObjectWrapper.asInterface(parcel.readStrongBinder());
                String adUnitId = parcel.readString();
                ParcelCodecs.enforceNoDataAvail(parcel);
                setAdUnitCallback(adUnitId, adUnitWrapper);
                parcel2.writeNoException();
                break;
            case 6:
                String appVolumeName = parcel.readString();
                AdsListener appVolumeWrapper = ObjectWrapper.asInterface(parcel.readStrongBinder());
                ParcelCodecs.enforceNoDataAvail(parcel);
                setAppVolume(appVolumeName, appVolumeWrapper);
                parcel2.writeNoException();
                break;
            case 7:
                float volume = getVolume();
                parcel2.writeNoException();
                parcel2.writeFloat(volume);
                break;
            case 8:
                boolean isAppMuted = isAppMuted();
                parcel2.writeNoException();
                // The boolean is sent as an int, 1 for true and 0 for false.
                parcel2.writeInt(isAppMuted ? 1 : 0);
                break;
            case 9:
                String versionString = getVersionString();
                parcel2.writeNoException();
                parcel2.writeString(versionString);
                break;
            case 10:
                String trackingId = parcel.readString();
                ParcelCodecs.enforceNoDataAvail(parcel);
                setTrackingId(trackingId);
                parcel2.writeNoException();
                break;
            case 11:
                AdapterCreator fullScreenCallback = AdapterCreatorStub.asInterface(parcel.readStrongBinder());
                ParcelCodecs.enforceNoDataAvail(parcel);
                setFullScreenCallback(fullScreenCallback);
                parcel2.writeNoException();
                break;
            case 12:
                IBinder readStrongBinder = parcel.readStrongBinder();
                // A null binder is passed on as a null callback, not rejected.
                if (readStrongBinder == null) {
                    initializationCallback = null;
                } else {
                    // An object living in the same process is used directly; otherwise the binder
                    // is wrapped in a proxy under the same descriptor.
                    IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.ads.internal.initialization.IInitializationCallback");
                    if (queryLocalInterface instanceof InitializationCallback) {
                        initializationCallback = (InitializationCallback) queryLocalInterface;
                    } else {
                        initializationCallback = new InitializationCallbackProxy(readStrongBinder, "com.google.android.gms.ads.internal.initialization.IInitializationCallback", 0);
                    }
                }
                ParcelCodecs.enforceNoDataAvail(parcel);
                setInitializationCallback(initializationCallback);
                parcel2.writeNoException();
                break;
            case 13:
                List registeredTestDevices = getRegisteredTestDevices();
                parcel2.writeNoException();
                // writeTypedList calls writeToParcel on every element, so each device entry must
                // be Parcelable; a null list is written as -1.
                parcel2.writeTypedList(registeredTestDevices);
                break;
            case 14:
                AdConfigParcel requestConfiguration = ParcelCodecs.createParcelable(parcel, AdConfigParcel.CREATOR);
                ParcelCodecs.enforceNoDataAvail(parcel);
                setRequestConfiguration(requestConfiguration);
                parcel2.writeNoException();
                break;
            case 15:
                openAdInspector();
                parcel2.writeNoException();
                break;
            case 16:
                IBinder readStrongBinder2 = parcel.readStrongBinder();
                // Same null and same-process handling as case 12, but for the inspector-closed
                // listener.
                if (readStrongBinder2 == null) {
                    closedListener = null;
                } else {
                    IInterface queryLocalInterface2 = readStrongBinder2.queryLocalInterface("com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
                    if (queryLocalInterface2 instanceof AdInspectorClosedListener) {
                        closedListener = (AdInspectorClosedListener) queryLocalInterface2;
                    } else {
                        closedListener = new AdInspectorClosedListenerProxy(readStrongBinder2, "com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener", 0);
                    }
                }
                ParcelCodecs.enforceNoDataAvail(parcel);
                setInspectorClosedListener(closedListener);
                parcel2.writeNoException();
                break;
            case 17:
                boolean testMode = ParcelCodecs.readBoolean(parcel);
                ParcelCodecs.enforceNoDataAvail(parcel);
                setTestMode(testMode);
                parcel2.writeNoException();
                break;
            case 18:
                String appIdentifier = parcel.readString();
                ParcelCodecs.enforceNoDataAvail(parcel);
                setAppIdentifier(appIdentifier);
                parcel2.writeNoException();
                break;
            // Unknown codes are left unhandled so the caller's default handling can apply.
            default:
                return false;
        }
        return true;
    }
}
