/*
 * Produces a rewarded ad object in one of three ways: a tracked placeholder, creation through a
 * supplied AdCreator, or loading a creator implementation by class name through BundleUtils and
 * asking it over binder for the ad. The context, ad unit id and adapter creator are fixed in the
 * constructor and passed to each path. In the binder path, a missing creator, a null ad binder and
 * any lookup or remote failure all end in null.
 */
package app.ads.client;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.AdapterCreatorStub;
import com.google.android.gms.internal.ads.RewardedAdProxy;
import com.google.android.gms.internal.ads.RewardedAdInterface;
import com.google.android.gms.internal.ads.RewardedAdCreatorProxy;

import adsutil.BundleUtils;
import adsutil.LoadException;
import wrapper.ObjectWrapper;

public final class RewardedAdLoader extends AdLoaderBase {
    public final Context appContext;
    public final String adUnitId;
    public final AdapterCreatorStub adapterCreator;

    public RewardedAdLoader(Context appContext, String adUnitId, AdapterCreatorStub adapterCreator) {
        this.appContext = appContext;
        this.adUnitId = adUnitId;
        this.adapterCreator = adapterCreator;
    }

    @Override
    public final Object createPlaceholder() {
        // A "rewarded" tracking event is recorded before the placeholder is returned, so every
        // placeholder creation is tracked.
        AdTracker.track(this.appContext, "rewarded");
        return new RewardedAdPlaceholder();
    }

    @Override
    public final Object createAd(AdCreator adCreator) {
        // Unlike the creator call in loadRewardedAd, this call passes an extra int argument after
        // the adapter creator.
        return adCreator.createRewardedAd(new ObjectWrapper(this.appContext), this.adUnitId, this.adapterCreator, 244410000);
    }

    @Override
    public final Object loadRewardedAd() {
        RewardedAdInterface rewardedAd;
        try {
            RewardedAdCreatorProxy creator;
            try {
                // The instantiated object is cast to IBinder. If it is not one, the
                // ClassCastException is caught below and rethrown as a LoadException.
                IBinder creatorBinder = (IBinder) BundleUtils.forContext(this.appContext).instantiate("com.google.android.gms.ads.rewarded.ChimeraRewardedAdCreatorImpl");
                if (creatorBinder == null) {
                    // Without a creator there is nothing to load, so the loader returns null.
                    return null;
                } else {
                    IInterface creatorInterface = creatorBinder.queryLocalInterface("com.google.android.gms.ads.internal.rewarded.client.IRewardedAdCreator");
                    // A local creator returned by the binder is reused as is; otherwise the binder
                    // is wrapped in a new proxy.
                    creator = creatorInterface instanceof RewardedAdCreatorProxy ? (RewardedAdCreatorProxy) creatorInterface
                            : new RewardedAdCreatorProxy(creatorBinder, "com.google.android.gms.ads.internal.rewarded.client.IRewardedAdCreator", 0);
                }
            } catch (Exception e) {
                // any failure while obtaining the creator is reported as a load failure
                throw new LoadException(e);
            }
            // This remote call can throw RemoteException, which skips the inner catch and reaches
            // the outer one.
            IBinder adBinder = creator.createRewardedAd(new ObjectWrapper(this.appContext), this.adUnitId, this.adapterCreator);
            if (adBinder == null) {
                return null;
            }
            IInterface localAd = adBinder.queryLocalInterface("com.google.android.gms.ads.internal.rewarded.client.IRewardedAd");
            // A local RewardedAdInterface is used directly; any other binder is wrapped in
            // RewardedAdProxy.
            if (localAd instanceof RewardedAdInterface) {
                rewardedAd = (RewardedAdInterface) localAd;
            } else {
                rewardedAd = new RewardedAdProxy(adBinder);
            }
            return rewardedAd;
        } catch (LoadException | RemoteException e) {
            BundleUtils.log("#007 Could not call remote method.", e);
            return null;
        }
    }
}
