/*
 * Writes a WakeLockEvent into a Parcel as tagged fields and rebuilds one from such a parcel, also
 * serving as the Parcelable.Creator for the type. writeToParcel wraps its writes in an object
 * header whose length is filled in at the end, and readFromParcel uses that length to know where
 * the object stops. Each field is tagged with an id, so the reader matches fields by id rather
 * than by position and collects them in locals. Only after the whole object is consumed does it
 * call the WakeLockEvent constructor.
 */
package com.google.android.gms.common.stats;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.*;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.*;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads and writes WakeLockEvent parcels. The writer and the reader must use the same field ids;
 * ids 3, 7 and 9 are used by neither.
 */
public class WakeLockEventCreator implements Parcelable.Creator {
    /**
     * The int returned by the first call goes to the last one, so every field write must stay
     * between those two calls.
     */
    static void writeToParcel(WakeLockEvent wakeLockEvent, Parcel parcel, int flags) {
        int headerStart = beginObjectHeader(parcel);
        writeInt(parcel, 1, wakeLockEvent.versionCode);
        writeLong(parcel, 2, wakeLockEvent.getTimeMillis());
        // Passing false for the last argument leaves a null string or list out of the parcel, so
        // the reader keeps its null default for that id.
        writeString(parcel, 4, wakeLockEvent.getWakeLockName(), false);
        writeInt(parcel, 5, wakeLockEvent.getWakeLockType());
        writeStringList(parcel, 6, wakeLockEvent.getCallingPackages(), false);
        writeLong(parcel, 8, wakeLockEvent.getElapsedRealtime());
        writeString(parcel, 10, wakeLockEvent.getSecondaryWakeLockName(), false);
        writeInt(parcel, 11, wakeLockEvent.getEventType());
        writeString(parcel, 12, wakeLockEvent.getEventKey(), false);
        writeString(parcel, 13, wakeLockEvent.getHostPackage(), false);
        writeInt(parcel, 14, wakeLockEvent.getDeviceState());
        writeFloat(parcel, 15, wakeLockEvent.getBeginPowerPercentage());
        writeLong(parcel, 16, wakeLockEvent.getTimeout());
        writeString(parcel, 17, wakeLockEvent.getCodePackage(), false);
        finishObjectHeader(parcel, headerStart);
    }

    /**
     * A field missing from the parcel keeps its default here: 0 for numbers and null for the
     * strings and the list.
     */
    public WakeLockEvent readFromParcel(Parcel parcel) {
        // Returns the parcel position just past this object, which bounds the read loop below.
        int end = validateObjectHeader(parcel);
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
        // Fields may arrive in any order. Ids with no case go to skipUnknownField instead of being read into
        // a field.
        while (parcel.dataPosition() < end) {
            // The header holds both the field id and the field's size, and every read or skip
            // below uses it to consume exactly that field.
            int header = readHeader(parcel);
            switch (getFieldId(header)) {
                case 1:
                    intField1 = readInt(parcel, header);
                    break;
                case 2:
                    longField2 = readLong(parcel, header);
                    break;
                case 4:
                    stringField4 = createString(parcel, header);
                    break;
                case 5:
                    intField5 = readInt(parcel, header);
                    break;
                case 6:
                    stringListField6 = createStringList(parcel, header);
                    break;
                case 8:
                    longField8 = readLong(parcel, header);
                    break;
                case 10:
                    stringField10 = createString(parcel, header);
                    break;
                case 11:
                    intField11 = readInt(parcel, header);
                    break;
                case 12:
                    stringField12 = createString(parcel, header);
                    break;
                case 13:
                    stringField13 = createString(parcel, header);
                    break;
                case 14:
                    intField14 = readInt(parcel, header);
                    break;
                case 15:
                    floatField15 = readFloat(parcel, header);
                    break;
                case 16:
                    longField16 = readLong(parcel, header);
                    break;
                case 17:
                    stringField17 = createString(parcel, header);
                    break;
                default:
                    // Any id not listed, such as 3, 7 or 9, is stepped over by its size, so the
                    // read position stays aligned for the next field.
                    skipUnknownField(parcel, header);
                    break;
            }
        }
        // Reading has to stop exactly at end. Any other position throws ParseException, so a partly read
        // event is never returned.
        if (parcel.dataPosition() == end) {
            // The constructor takes its arguments in a different order from the field ids: id 11
            // comes third and id 4 fourth.
            return new WakeLockEvent(intField1, longField2, intField11, stringField4, intField5, stringListField6,
                    stringField12, longField8, intField14, stringField10, stringField13, floatField15, longField16,
                    stringField17);
        }
        // Reached when the loop has moved past end, for example when a field's size runs over the
        // object's bounds.
        throw new ParseException("Overread allowed size end=" + end, parcel);
    }

    /**
     * The array holds size null entries for the platform to fill.
     */
    public WakeLockEvent[] newEventArray(int size) {
        return new WakeLockEvent[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Delegates so that reading logic lives in one place.
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newEventArray(size);
    }
}
