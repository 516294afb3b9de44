// Stand-in for the ads SDK's initialization-callback interface (obfuscated com.google.android.gms.internal.ads.P9).
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface P9 extends IInterface {
}
