// Stand-in for the ads SDK's placeholder rewarded ad, used while no real one is loaded.
package app.ads.client;

public final class RewardedAdPlaceholder {
}
