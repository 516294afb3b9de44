// Stand-in for the ads SDK's rewarded-ad interface (IRewardedAd, obfuscated in the SDK).
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface RewardedAdInterface extends IInterface {
}
