// Stand-in for the ads SDK's request-configuration parcel: child-directed and under-age tags.
package app.ads.client;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdConfigParcel implements Parcelable {
    public static final Parcelable.Creator<AdConfigParcel> CREATOR = new Parcelable.Creator<AdConfigParcel>() {
        @Override
        public AdConfigParcel createFromParcel(Parcel in) {
            return new AdConfigParcel(in.readInt(), in.readInt());
        }

        @Override
        public AdConfigParcel[] newArray(int size) {
            return new AdConfigParcel[size];
        }
    };

    public final int tagForChildDirectedTreatment;
    public final int tagForUnderAgeOfConsent;

    public AdConfigParcel(int tagForChildDirectedTreatment, int tagForUnderAgeOfConsent) {
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tagForChildDirectedTreatment);
        dest.writeInt(tagForUnderAgeOfConsent);
    }
}
