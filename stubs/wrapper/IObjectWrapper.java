// Stand-in for Play services' IObjectWrapper (com.google.android.gms.dynamic.IObjectWrapper; package wrapper
// here): an object handed across a binder.
package wrapper;

import android.os.IInterface;

/**
 * Play services' IObjectWrapper also nests a Stub class that provides asInterface, but this stub
 * has none.
 */
public interface IObjectWrapper extends IInterface {
}
