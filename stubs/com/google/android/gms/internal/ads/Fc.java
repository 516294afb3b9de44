// Stand-in for the ads SDK's rewarded-ad interface (obfuscated com.google.android.gms.internal.ads.Fc).
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface Fc extends IInterface {
}
