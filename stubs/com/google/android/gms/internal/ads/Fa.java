// Stand-in for the ads SDK's adapter-creator interface (obfuscated com.google.android.gms.internal.ads.Fa).
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface Fa extends IInterface {
}
