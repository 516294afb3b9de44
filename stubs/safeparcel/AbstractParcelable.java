// Stand-in for Play services' AbstractSafeParcelable (safeparcel.AbstractParcelable in the code): the
// base of the ads SDK's parcels, which write themselves through SafeParcelWriter.
package safeparcel;

import android.os.Parcelable;

public abstract class AbstractParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
