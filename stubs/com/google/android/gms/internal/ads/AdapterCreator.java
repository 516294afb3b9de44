// Stand-in for the ads SDK's adapter-creator interface (IAdapterCreator, obfuscated in the SDK).
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface AdapterCreator extends IInterface {
}
