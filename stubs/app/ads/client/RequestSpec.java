// Stand-in for the ads SDK's parcel of the request spec of a query parcel; it carries an opaque string.
package app.ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class RequestSpec implements Parcelable {
    public static final Parcelable.Creator<RequestSpec> CREATOR = new Parcelable.Creator<RequestSpec>() {
        @Override
        public RequestSpec createFromParcel(Parcel in) {
            return new RequestSpec(in.readString());
        }

        @Override
        public RequestSpec[] newArray(int size) {
            return new RequestSpec[size];
        }
    };

    public final String value;

    public RequestSpec(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RequestSpec && Objects.equals(value, ((RequestSpec) o).value);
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
