// Stand-in for the ads SDK's parcel helpers (obfuscated in the SDK): typed values, booleans and binders
// in and out of a Parcel.
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCodecs {
    private ParcelCodecs() {
    }

    /**
     * Reads a typed value written by writeParcelable or writeParcelableAsReturnValue (a presence
     * flag, then the value); null when absent.
     */
    public static <T extends Parcelable> T createParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    /** Fails when a request parcel holds more than its reader took. */
    public static void enforceNoDataAvail(Parcel parcel) {
        int left = parcel.dataAvail();
        if (left > 0) {
            throw new IllegalStateException("Parcel data not fully consumed, unread size: " + left);
        }
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    /** Writes a reply value; the same as writeParcelable here. */
    public static void writeParcelableAsReturnValue(Parcel parcel, Parcelable value) {
        writeParcelable(parcel, value);
    }

    /** Writes the interface's binder, or null. */
    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    /** Reads a boolean written as an int, 0 for false. */
    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
