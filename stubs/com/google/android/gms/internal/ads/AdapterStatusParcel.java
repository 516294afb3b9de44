// Stand-in for the ads SDK's adapter-status parcel (obfuscated in the SDK): an adapter name and whether
// it is ready.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdapterStatusParcel implements Parcelable {
    public static final Parcelable.Creator<AdapterStatusParcel> CREATOR = new Parcelable.Creator<AdapterStatusParcel>() {
        @Override
        public AdapterStatusParcel createFromParcel(Parcel in) {
            return new AdapterStatusParcel(in.readString(), in.readInt() != 0);
        }

        @Override
        public AdapterStatusParcel[] newArray(int size) {
            return new AdapterStatusParcel[size];
        }
    };

    public final String adapterName;
    public final boolean ready;

    public AdapterStatusParcel(String adapterName, boolean ready) {
        this.adapterName = adapterName;
        this.ready = ready;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adapterName);
        dest.writeInt(ready ? 1 : 0);
    }
}
