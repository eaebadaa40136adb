package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;
import com.google.android.gms.common.internal.safeparcel.b_2;
import com.google.android.gms.common.internal.safeparcel.c;

import java.util.ArrayList;

/**
 * Reads and writes WakeLockEvent parcels. The writer and the reader must use the same field ids;
 * ids 3, 7 and 9 are used by neither.
 */
public class i implements Parcelable.Creator {
    /**
     * The int returned by the first call goes to the last one, so every field write must stay
     * between those two calls.
     */
    static void a(WakeLockEvent wakeLockEvent, Parcel parcel, int flags) {
        int headerStart = c.a(parcel);
        c.a(parcel, 1, wakeLockEvent.a);
        c.a(parcel, 2, wakeLockEvent.a());
        c.a(parcel, 4, wakeLockEvent.c(), false);
        c.a(parcel, 5, wakeLockEvent.f());
        c.a(parcel, 6, wakeLockEvent.g(), false);
        c.a(parcel, 8, wakeLockEvent.j());
        c.a(parcel, 10, wakeLockEvent.d(), false);
        c.a(parcel, 11, wakeLockEvent.b());
        c.a(parcel, 12, wakeLockEvent.h(), false);
        c.a(parcel, 13, wakeLockEvent.m(), false);
        c.a(parcel, 14, wakeLockEvent.k());
        c.a(parcel, 15, wakeLockEvent.n());
        c.a(parcel, 16, wakeLockEvent.o());
        c.a(parcel, 17, wakeLockEvent.e(), false);
        c.a(parcel, headerStart);
    }

    /**
     * A field missing from the parcel keeps its default here: 0 for numbers and null for the
     * strings and the list.
     */
    public WakeLockEvent a(Parcel parcel) {
        int end = a_2.b(parcel);
        String stringField13 = null;
        String stringField12 = null;
        int intField1 = 0;
        long longField16 = 0;
        long longField2 = 0;
        int intField5 = 0;
        String stringField10 = null;
        int intField11 = 0;
        ArrayList<String> stringListField6 = null;
        String stringField4 = null;
        long longField8 = 0;
        int intField14 = 0;
        String stringField17 = null;
        float floatField15 = 0.0f;
        // Fields may arrive in any order. Ids with no case go to a_2.b instead of being read into
        // a field.
        while (parcel.dataPosition() < end) {
            int header = a_2.a(parcel);
            switch (a_2.a(header)) {
                case 1:
                    intField1 = a_2.e(parcel, header);
                    break;
                case 2:
                    longField2 = a_2.g(parcel, header);
                    break;
                case 4:
                    stringField4 = a_2.i(parcel, header);
                    break;
                case 5:
                    intField5 = a_2.e(parcel, header);
                    break;
                case 6:
                    stringListField6 = a_2.p(parcel, header);
                    break;
                case 8:
                    longField8 = a_2.g(parcel, header);
                    break;
                case 10:
                    stringField10 = a_2.i(parcel, header);
                    break;
                case 11:
                    intField11 = a_2.e(parcel, header);
                    break;
                case 12:
                    stringField12 = a_2.i(parcel, header);
                    break;
                case 13:
                    stringField13 = a_2.i(parcel, header);
                    break;
                case 14:
                    intField14 = a_2.e(parcel, header);
                    break;
                case 15:
                    floatField15 = a_2.h(parcel, header);
                    break;
                case 16:
                    longField16 = a_2.g(parcel, header);
                    break;
                case 17:
                    stringField17 = a_2.i(parcel, header);
                    break;
                default:
                    a_2.b(parcel, header);
                    break;
            }
        }
        // Reading has to stop exactly at end. Any other position throws b_2, so a partly read
        // event is never returned.
        if (parcel.dataPosition() == end) {
            // The constructor takes its arguments in a different order from the field ids: id 11
            // comes third and id 4 fourth.
            return new WakeLockEvent(intField1, longField2, intField11, stringField4, intField5, stringListField6,
                    stringField12, longField8, intField14, stringField10, stringField13, floatField15, longField16,
                    stringField17);
        }
        throw new b_2("Overread allowed size end=" + end, parcel);
    }

    public WakeLockEvent[] a(int size) {
        return new WakeLockEvent[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
