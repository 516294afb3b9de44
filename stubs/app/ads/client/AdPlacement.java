// Stand-in for the ads SDK's parcel of the placement of an ad request; it carries an opaque string.
package app.ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class AdPlacement implements Parcelable {
    public static final Parcelable.Creator<AdPlacement> CREATOR = new Parcelable.Creator<AdPlacement>() {
        @Override
        public AdPlacement createFromParcel(Parcel in) {
            return new AdPlacement(in.readString());
        }

        @Override
        public AdPlacement[] newArray(int size) {
            return new AdPlacement[size];
        }
    };

    public final String value;

    public AdPlacement(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdPlacement && Objects.equals(value, ((AdPlacement) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }
}
