// Stand-in for the ads SDK's loader base: a placeholder while loading, a creator path and a
// dynamite path to the ad.
package app.ads.client;

public abstract class AdLoaderBase {
    public abstract Object createPlaceholder();

    public abstract Object createAd(AdCreator adCreator);

    public abstract Object loadRewardedAd();
}
