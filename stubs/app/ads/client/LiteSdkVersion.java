// Stand-in for the ads SDK's lite-SDK version parcel: major, minor and micro version numbers.
package app.ads.client;

import android.os.Parcel;
import android.os.Parcelable;

public final class LiteSdkVersion implements Parcelable {
    public static final Parcelable.Creator<LiteSdkVersion> CREATOR = new Parcelable.Creator<LiteSdkVersion>() {
        @Override
        public LiteSdkVersion createFromParcel(Parcel in) {
            return new LiteSdkVersion(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public LiteSdkVersion[] newArray(int size) {
            return new LiteSdkVersion[size];
        }
    };

    public final int major;
    public final int minor;
    public final int micro;

    public LiteSdkVersion(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(major);
        dest.writeInt(minor);
        dest.writeInt(micro);
    }
}
