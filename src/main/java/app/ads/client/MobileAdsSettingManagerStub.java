/*
 * Receives binder transactions for the settings manager and routes each numeric code to the
 * matching abstract method, leaving the actual behavior to subclasses. Each case reads the
 * arguments in the order the caller wrote them, checks the parcel with enforceNoDataAvail, calls
 * the method, and writes the no-exception header followed by any result. Known codes return true
 * and unknown codes return false, with nothing written to the reply.
 */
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

import wrapper.IObjectWrapper;
import wrapper.ObjectWrapper;

public abstract class MobileAdsSettingManagerStub extends BaseBinderStub implements MobileAdsSettingManager {
    public MobileAdsSettingManagerStub() {
        super("com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
    }

    @Override // com.google.android.gms.internal.ads.BaseBinderStub
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        // These are declared outside the switch because cases 12 and 16 assign them in several
        // branches.
        InitializationCallback initializationCallback;
        AdInspectorClosedListener closedListener;
        switch (code) {
            case 1:
                initialize();
                reply.writeNoException();
                break;
            case 2:
                float requestedVolume = data.readFloat();
                // This is called after the last argument is read, so the check runs only once
                // every expected value has been consumed.
                ParcelCodecs.enforceNoDataAvail(data);
                setVolume(requestedVolume);
                reply.writeNoException();
                break;
            case 3:
                String publisherId = data.readString();
                ParcelCodecs.enforceNoDataAvail(data);
                setPublisherId(publisherId);
                reply.writeNoException();
                break;
            case 4:
                // The boolean is read through ParcelCodecs; case 8 writes booleans back as the int
                // 1 or 0.
                boolean muted = ParcelCodecs.readBoolean(data);
                ParcelCodecs.enforceNoDataAvail(data);
                setMuted(muted);
                reply.writeNoException();
                break;
            case 5:
                // Here the binder is read before the string, while case 6 reads the string first.
                // The read order follows the wire layout, not the order of the method's
                // parameters.
                IObjectWrapper adUnitWrapper = ObjectWrapper.asInterface(data.readStrongBinder());
                String adUnitId = data.readString();
                ParcelCodecs.enforceNoDataAvail(data);
                setAdUnitCallback(adUnitId, adUnitWrapper);
                reply.writeNoException();
                break;
            case 6:
                String appVolumeName = data.readString();
                IObjectWrapper appVolumeWrapper = ObjectWrapper.asInterface(data.readStrongBinder());
                ParcelCodecs.enforceNoDataAvail(data);
                setAppVolume(appVolumeName, appVolumeWrapper);
                reply.writeNoException();
                break;
            case 7:
                // For getters, writeNoException goes into the reply before the value, so the
                // caller reads the exception header first and then the result.
                float volume = getVolume();
                reply.writeNoException();
                reply.writeFloat(volume);
                break;
            case 8:
                boolean isAppMuted = isAppMuted();
                reply.writeNoException();
                // true is written as 1 and false as 0.
                reply.writeInt(isAppMuted ? 1 : 0);
                break;
            case 9:
                String versionString = getVersionString();
                reply.writeNoException();
                reply.writeString(versionString);
                break;
            case 10:
                String trackingId = data.readString();
                ParcelCodecs.enforceNoDataAvail(data);
                setTrackingId(trackingId);
                reply.writeNoException();
                break;
            case 11:
                // AdapterCreatorStub.asInterface turns the raw binder into the AdapterCreator that
                // setAdapterCreator expects.
                AdapterCreator adapterCreator = AdapterCreatorStub.asInterface(data.readStrongBinder());
                ParcelCodecs.enforceNoDataAvail(data);
                setAdapterCreator(adapterCreator);
                reply.writeNoException();
                break;
            case 12:
                IBinder callbackBinder = data.readStrongBinder();
                // A null binder produces a null callback, which is passed on to
                // setInitializationCallback unchanged.
                if (callbackBinder == null) {
                    initializationCallback = null;
                } else {
                    // queryLocalInterface returns the object itself when the binder lives in this
                    // process, so in-process callers are used directly. Any other binder is
                    // wrapped in a proxy built with the same descriptor.
                    IInterface localCallback = callbackBinder.queryLocalInterface("com.google.android.gms.ads.internal.initialization.IInitializationCallback");
                    if (localCallback instanceof InitializationCallback) {
                        initializationCallback = (InitializationCallback) localCallback;
                    } else {
                        initializationCallback = new InitializationCallbackProxy(callbackBinder, "com.google.android.gms.ads.internal.initialization.IInitializationCallback", 0);
                    }
                }
                ParcelCodecs.enforceNoDataAvail(data);
                setInitializationCallback(initializationCallback);
                reply.writeNoException();
                break;
            case 13:
                List adapterStatuses = getAdapterStatuses();
                reply.writeNoException();
                // writeTypedList calls writeToParcel on every element, so each status entry must
                // be Parcelable; a null list is written as -1.
                reply.writeTypedList(adapterStatuses);
                break;
            case 14:
                // The request configuration arrives as a Parcelable decoded through
                // AdConfigParcel.CREATOR, not as a binder.
                AdConfigParcel requestConfiguration = ParcelCodecs.createParcelable(data, AdConfigParcel.CREATOR);
                ParcelCodecs.enforceNoDataAvail(data);
                setRequestConfiguration(requestConfiguration);
                reply.writeNoException();
                break;
            case 15:
                openAdInspector();
                reply.writeNoException();
                break;
            case 16:
                // This follows the same null, local or proxy steps as case 12, but with the
                // inspector-closed listener descriptor.
                IBinder listenerBinder = data.readStrongBinder();
                if (listenerBinder == null) {
                    closedListener = null;
                } else {
                    IInterface localListener = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
                    if (localListener instanceof AdInspectorClosedListener) {
                        closedListener = (AdInspectorClosedListener) localListener;
                    } else {
                        closedListener = new AdInspectorClosedListenerProxy(listenerBinder, "com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener", 0);
                    }
                }
                ParcelCodecs.enforceNoDataAvail(data);
                setInspectorClosedListener(closedListener);
                reply.writeNoException();
                break;
            case 17:
                boolean testMode = ParcelCodecs.readBoolean(data);
                ParcelCodecs.enforceNoDataAvail(data);
                setTestMode(testMode);
                reply.writeNoException();
                break;
            case 18:
                String appIdentifier = data.readString();
                ParcelCodecs.enforceNoDataAvail(data);
                setAppIdentifier(appIdentifier);
                reply.writeNoException();
                break;
            default:
                // Returning here skips the final return true, so the reply stays untouched for
                // codes the switch does not handle.
                return false;
        }
        return true;
    }
}
