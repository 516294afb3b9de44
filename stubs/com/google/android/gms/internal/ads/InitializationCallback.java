// Stand-in for the ads SDK's initialization-callback interface (IInitializationCallback, obfuscated in
// the SDK).
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface InitializationCallback extends IInterface {
}
