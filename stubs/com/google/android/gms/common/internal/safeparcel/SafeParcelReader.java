// Stand-in for the Play-services SafeParcelReader: reads what SafeParcelWriter wrote and checks every length.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

import java.util.ArrayList;

public class SafeParcelReader {
    /** Reads the object header and returns the position where the object ends. */
    public static int validateObjectHeader(Parcel parcel) {
        int header = readHeader(parcel);
        if (getFieldId(header) != SafeParcelWriter.OBJECT_ID) {
            throw new ParseException("Expected object header, got 0x" + Integer.toHexString(header), parcel);
        }
        int length = length(parcel, header);
        return parcel.dataPosition() + length;
    }

    /**
     * Unlike the library's readHeader, which is a plain parcel.readInt(), this one throws
     * ParseException when fewer than four bytes remain.
     */
    public static int readHeader(Parcel parcel) {
        return readInt(parcel);
    }

    public static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        int length = length(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + length);
    }

    public static int readInt(Parcel parcel, int header) {
        checkLength(parcel, header, 4);
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int header) {
        checkLength(parcel, header, 8);
        return parcel.readLong();
    }

    public static float readFloat(Parcel parcel, int header) {
        checkLength(parcel, header, 4);
        return parcel.readFloat();
    }

    public static String createString(Parcel parcel, int header) {
        int length = length(parcel, header);
        if (length == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        String value = parcel.readString();
        parcel.setDataPosition(start + length);
        return value;
    }

    public static ArrayList<String> createStringList(Parcel parcel, int header) {
        int length = length(parcel, header);
        if (length == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        ArrayList<String> value = parcel.createStringArrayList();
        parcel.setDataPosition(start + length);
        return value;
    }

    private static int readInt(Parcel parcel) {
        if (parcel.dataAvail() < 4) {
            throw new ParseException("Parcel ends inside a header", parcel);
        }
        return parcel.readInt();
    }

    private static int length(Parcel parcel, int header) {
        int length = header >>> 16;
        if (length == SafeParcelWriter.LENGTH_FOLLOWS) {
            length = readInt(parcel);
        }
        // Every field length is checked against the remaining bytes here; the library's size
        // reading takes the header length unchecked, and only validateObjectHeader bounds the
        // object's end.
        if (length < 0 || length > parcel.dataAvail()) {
            throw new ParseException("Field length " + length + " runs past the parcel", parcel);
        }
        return length;
    }

    private static void checkLength(Parcel parcel, int header, int expected) {
        int length = length(parcel, header);
        if (length != expected) {
            throw new ParseException("Expected field length " + expected + ", got " + length, parcel);
        }
    }

    /** A parcel that does not hold what its headers say. */
    public static class ParseException extends RuntimeException {
        public ParseException(String message, Parcel parcel) {
            super(message + " (position " + parcel.dataPosition() + ", size " + parcel.dataSize() + ")");
        }
    }
}
