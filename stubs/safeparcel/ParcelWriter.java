// Stand-in for Play services' SafeParcelWriter (safeparcel.ParcelWriter here): writes an object as
// numbered fields, each with a header (field id and size) that lets a reader skip fields it does not
// know.
package safeparcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ParcelWriter {
    private ParcelWriter() {
    }

    /** Writes the object header with a size to be filled in; returns where the body starts. */
    public static int beginObject(Parcel parcel, int headerId) {
        return beginVariable(parcel, headerId);
    }

    /** Fills in the size of the object begun at start. */
    public static void finishObject(Parcel parcel, int start) {
        finishVariable(parcel, start);
    }

    /** Header of a fixed-size field: the id in the low 16 bits, the size in the high ones. */
    public static void writeHeader(Parcel parcel, int id, int size) {
        if (size >= 0xffff) {
            parcel.writeInt(0xffff0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    public static void writeString(Parcel parcel, int id, String value) {
        if (value == null) return;
        int start = beginVariable(parcel, id);
        parcel.writeString(value);
        finishVariable(parcel, start);
    }

    public static void writeBundle(Parcel parcel, int id, Bundle value) {
        if (value == null) return;
        int start = beginVariable(parcel, id);
        parcel.writeBundle(value);
        finishVariable(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value == null) return;
        int start = beginVariable(parcel, id);
        value.writeToParcel(parcel, flags);
        finishVariable(parcel, start);
    }

    public static void writeTypedList(Parcel parcel, int id, List<?> values) {
        if (values == null) return;
        int start = beginVariable(parcel, id);
        // Parcel.writeList tags each item by its type, while SafeParcelWriter writes a count and
        // then each item with its own size and no type tag.
        parcel.writeList(values);
        finishVariable(parcel, start);
    }

    private static int beginVariable(Parcel parcel, int id) {
        parcel.writeInt(0xffff0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void finishVariable(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
