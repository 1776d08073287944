// Stand-in for Play services' safe-parcel reader: reads the header-and-size fields that bn writes.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class zm {
    private zm() {
    }

    /**
     * Thrown when a parcel does not hold what the reader expects.
     */
    public static class ParseException extends RuntimeException {
        public ParseException(String message) {
            super(message);
        }
    }

    /**
     * Reads an object header and returns the position where the object ends.
     */
    public static int m(Parcel parcel) {
        int header = parcel.readInt();
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        if ((header & 0xffff) != bn.OBJECT_HEADER) {
            throw new ParseException("Expected object header. Got 0x" + Integer.toHexString(header));
        }

        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new ParseException("Size read is invalid start=" + start + " end=" + end);
        }

        return end;
    }

    public static String v(Parcel parcel, int header) {
        int size = size(parcel, header);
        if (size == 0) {
            return null;
        }

        int start = parcel.dataPosition();
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static boolean l(Parcel parcel, int header) {
        int size = size(parcel, header);
        if (size != 4) {
            throw new ParseException("Expected size 4 got " + size + " (0x" + Integer.toHexString(size) + ")");
        }

        return parcel.readInt() != 0;
    }

    public static <T extends Parcelable> T b(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = size(parcel, header);
        if (size == 0) {
            return null;
        }

        int start = parcel.dataPosition();
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    /**
     * Skips a field by its size.
     */
    public static void i(Parcel parcel, int header) {
        int size = size(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    /**
     * Checks the parcel stopped exactly at the end of the object.
     */
    public static void h(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end);
        }
    }

    private static int size(Parcel parcel, int header) {
        if ((header & 0xffff0000) != 0xffff0000) {
            return (header >>> 16) & 0xffff;
        }

        return parcel.readInt();
    }
}
