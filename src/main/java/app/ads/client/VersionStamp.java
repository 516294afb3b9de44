/*
 * Carries a major and minor version number, a label and a timestamp, and writes them into a Parcel
 * as a tagged object with fields 1 to 4, framed by beginObject and finishObject.
 */
package app.ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelWriter;

public final class VersionStamp extends safeparcel.AbstractParcelable {
    /**
     * This shares RequestParcelCreator with AdRequestParcel2, which passes 11.
     */
    public static final Parcelable.Creator<VersionStamp> CREATOR = new RequestParcelCreator(10);
    public final int versionMajor;
    public final int versionMinor;
    public final String label;
    public final long timestamp;


    /**
     * The constructor takes the timestamp before the label, yet the label is written as field 3
     * and the timestamp as field 4.
     */
    public VersionStamp(int versionMajor, int versionMinor, long timestamp, String label) {
        this.versionMajor = versionMajor;
        this.versionMinor = versionMinor;
        this.label = label;
        this.timestamp = timestamp;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObject(dest, 20293);
        // Each int is preceded by a header that declares 4 bytes; the long in field 4 gets a
        // header that declares 8.
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(this.versionMajor);
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(this.versionMinor);
        ParcelWriter.writeString(dest, 3, this.label);
        ParcelWriter.writeHeader(dest, 4, 8);
        dest.writeLong(this.timestamp);
        ParcelWriter.finishObject(dest, start);
    }
}
