// Stand-in for Play services' IObjectWrapper (wrapper.AdsListener and listener.AdsListener in the code):
// an object handed across a binder.
package wrapper;

import android.os.IInterface;

public interface AdsListener extends IInterface {
}
