// Stand-in for the ads SDK's parcel creator shared by its request parcels (kind 8: AdRequestParcel,
// 10: VersionStamp, 11: AdRequestParcel2). The parcels are only written here: reading one back
// is not part of the stand-in.
package app.ads.client;

import android.os.Parcel;
import android.os.Parcelable;

public final class RequestParcelCreator implements Parcelable.Creator {
    public final int kind;

    public RequestParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        throw new UnsupportedOperationException("Reading ads SDK parcels (kind " + kind + ") is not supported");
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 8:
                return new AdRequestParcel[size];
            case 10:
                return new VersionStamp[size];
            default:
                return new AdRequestParcel2[size];
        }
    }
}
