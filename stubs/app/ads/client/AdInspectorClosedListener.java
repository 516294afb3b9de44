// Stand-in for the ads SDK's ad-inspector-closed listener interface.
package app.ads.client;

import android.os.IInterface;

public interface AdInspectorClosedListener extends IInterface {
}
