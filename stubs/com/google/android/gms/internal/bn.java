// Stand-in for Play services' safe-parcel writer: fields are an int header (id in the low 16
// bits, size in the high 16 bits, or 0xffff there and the size in the next int) and their data.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class bn {
    static final int OBJECT_HEADER = 20293;

    private bn() {
    }

    /**
     * Begins an object; returns the position after its header, to be passed to v.
     */
    public static int A(Parcel dest) {
        return beginField(dest, OBJECT_HEADER);
    }

    /**
     * Ends the object begun at start by patching its size.
     */
    public static void v(Parcel dest, int start) {
        endField(dest, start);
    }

    public static void k(Parcel dest, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                writeHeader(dest, id, 0);
            }
            return;
        }

        int start = beginField(dest, id);
        dest.writeString(value);
        endField(dest, start);
    }

    public static void m(Parcel dest, int id, boolean value) {
        writeHeader(dest, id, 4);
        dest.writeInt(value ? 1 : 0);
    }

    public static void g(Parcel dest, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                writeHeader(dest, id, 0);
            }
            return;
        }

        int start = beginField(dest, id);
        value.writeToParcel(dest, flags);
        endField(dest, start);
    }

    // Short form, for the small sizes known before the data is written.
    private static void writeHeader(Parcel dest, int id, int size) {
        dest.writeInt((size << 16) | id);
    }

    // Long form with a placeholder size, since the size is known only once the data is written.
    private static int beginField(Parcel dest, int id) {
        dest.writeInt(0xffff0000 | id);
        dest.writeInt(0);
        return dest.dataPosition();
    }

    private static void endField(Parcel dest, int start) {
        int end = dest.dataPosition();
        dest.setDataPosition(start - 4);
        dest.writeInt(end - start);
        dest.setDataPosition(end);
    }
}
