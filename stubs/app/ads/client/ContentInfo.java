// Stand-in for the ads SDK's parcel of the content info of an ad request; it carries an opaque string.
package app.ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class ContentInfo implements Parcelable {
    public static final Parcelable.Creator<ContentInfo> CREATOR = new Parcelable.Creator<ContentInfo>() {
        @Override
        public ContentInfo createFromParcel(Parcel in) {
            return new ContentInfo(in.readString());
        }

        @Override
        public ContentInfo[] newArray(int size) {
            return new ContentInfo[size];
        }
    };

    public final String value;

    public ContentInfo(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContentInfo && Objects.equals(value, ((ContentInfo) o).value);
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
