// Stand-in for the ads SDK's parcel helpers (obfuscated com.google.android.gms.internal.ads.B5_2):
// typed values, booleans and binders in and out of a Parcel.
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class B5_2 {
    public static final ClassLoader a = B5_2.class.getClassLoader();

    private B5_2() {
    }

    /** Reads a typed value written by c or d (a presence flag, then the value); null when absent. */
    public static Parcelable a(Parcel parcel, Parcelable.Creator creator) {
        return parcel.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(parcel);
    }

    /** Fails when a request parcel holds more than its reader took. */
    public static void b(Parcel parcel) {
        int left = parcel.dataAvail();
        if (left > 0) {
            throw new IllegalStateException("Parcel data not fully consumed, unread size: " + left);
        }
    }

    public static void c(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static void d(Parcel parcel, Parcelable value) {
        c(parcel, value);
    }

    public static void e(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static boolean f(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
