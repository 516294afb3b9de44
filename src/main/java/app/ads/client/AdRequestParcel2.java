/*
 * Holds the values of one ad request and writes them into a Parcel as a tagged object with fields
 * numbered 1 to 8. writeToParcel opens the object, writes each field under its number, and then
 * closes the object using the start position it got when opening.
 */
package app.ads.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelWriter;

public final class AdRequestParcel2 extends safeparcel.AbstractParcelable {
    /**
     * This uses the same creator class as VersionStamp, and only the constructor argument differs:
     * 11 here and 10 there.
     */
    public static final Parcelable.Creator<AdRequestParcel2> CREATOR = new RequestParcelCreator(11);
    /**
     * timestampMillis and requestSpec are not final, unlike the other fields, so they can be
     * reassigned after construction. writeToParcel serializes whatever values they hold at the
     * time it is called.
     */
    public long timestampMillis;
    public RequestSpec requestSpec;
    public final String adUnitId;
    public final Bundle extras;
    public final String contentUrl;
    public final String requestId;
    public final String sessionId;
    public final String publisherToken;

    public AdRequestParcel2(String adUnitId, long timestampMillis, RequestSpec requestSpec, Bundle extras, String contentUrl, String requestId, String sessionId, String publisherToken) {
        this.adUnitId = adUnitId;
        this.timestampMillis = timestampMillis;
        this.requestSpec = requestSpec;
        this.extras = extras;
        this.contentUrl = contentUrl;
        this.requestId = requestId;
        this.sessionId = sessionId;
        this.publisherToken = publisherToken;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The start position returned here must be passed to finishObject at the end, and every
        // field write has to happen between those two calls.
        int start = ParcelWriter.beginObject(dest, 20293);
        ParcelWriter.writeString(dest, 1, this.adUnitId);
        // The long has no writer helper here, so a header for field 2 declares 8 bytes and the raw
        // long follows it directly; the declared size must match what is written.
        ParcelWriter.writeHeader(dest, 2, 8);
        dest.writeLong(this.timestampMillis);
        ParcelWriter.writeParcelable(dest, 3, this.requestSpec, flags);
        ParcelWriter.writeBundle(dest, 4, this.extras);
        ParcelWriter.writeString(dest, 5, this.contentUrl);
        ParcelWriter.writeString(dest, 6, this.requestId);
        ParcelWriter.writeString(dest, 7, this.sessionId);
        ParcelWriter.writeString(dest, 8, this.publisherToken);
        ParcelWriter.finishObject(dest, start);
    }
}
