// Stand-in for the Play-services safe-parcel reader: reads the headers written by c and checks every length.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

import java.util.ArrayList;

public class a_2 {
    /** Reads the object header and returns the position where the object ends. */
    public static int b(Parcel parcel) {
        int header = a(parcel);
        if (a(header) != c.OBJECT_ID) {
            throw new b_2("Expected object header, got 0x" + Integer.toHexString(header), parcel);
        }
        int length = length(parcel, header);
        return parcel.dataPosition() + length;
    }

    public static int a(Parcel parcel) {
        return readInt(parcel);
    }

    public static int a(int header) {
        return header & 0xFFFF;
    }

    public static void b(Parcel parcel, int header) {
        int length = length(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + length);
    }

    public static int e(Parcel parcel, int header) {
        checkLength(parcel, header, 4);
        return parcel.readInt();
    }

    public static long g(Parcel parcel, int header) {
        checkLength(parcel, header, 8);
        return parcel.readLong();
    }

    public static float h(Parcel parcel, int header) {
        checkLength(parcel, header, 4);
        return parcel.readFloat();
    }

    public static String i(Parcel parcel, int header) {
        int length = length(parcel, header);
        if (length == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        String value = parcel.readString();
        parcel.setDataPosition(start + length);
        return value;
    }

    public static ArrayList<String> p(Parcel parcel, int header) {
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
            throw new b_2("Parcel ends inside a header", parcel);
        }
        return parcel.readInt();
    }

    private static int length(Parcel parcel, int header) {
        int length = header >>> 16;
        if (length == c.LENGTH_FOLLOWS) {
            length = readInt(parcel);
        }
        if (length < 0 || length > parcel.dataAvail()) {
            throw new b_2("Field length " + length + " runs past the parcel", parcel);
        }
        return length;
    }

    private static void checkLength(Parcel parcel, int header, int expected) {
        int length = length(parcel, header);
        if (length != expected) {
            throw new b_2("Expected field length " + expected + ", got " + length, parcel);
        }
    }
}
