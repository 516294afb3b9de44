// Stand-in for the ads SDK's adapter-status parcel (obfuscated com.google.android.gms.internal.ads.L9):
// an adapter name and whether it is ready.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class L9 implements Parcelable {
    public static final Parcelable.Creator<L9> CREATOR = new Parcelable.Creator<L9>() {
        @Override
        public L9 createFromParcel(Parcel in) {
            return new L9(in.readString(), in.readInt() != 0);
        }

        @Override
        public L9[] newArray(int size) {
            return new L9[size];
        }
    };

    public final String adapterName;
    public final boolean ready;

    public L9(String adapterName, boolean ready) {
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
