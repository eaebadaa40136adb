// Stand-in for the Play-services wake-lock event record, parcelled through the creator i.
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class WakeLockEvent implements Parcelable {
    public static final Parcelable.Creator CREATOR = new i();

    public final int a;
    private final long long2;
    private final int int11;
    private final String string4;
    private final int int5;
    private final List<String> stringList6;
    private final String string12;
    private final long long8;
    private final int int14;
    private final String string10;
    private final String string13;
    private final float float15;
    private final long long16;
    private final String string17;

    public WakeLockEvent(int a, long long2, int int11, String string4, int int5, List<String> stringList6,
            String string12, long long8, int int14, String string10, String string13, float float15, long long16,
            String string17) {
        this.a = a;
        this.long2 = long2;
        this.int11 = int11;
        this.string4 = string4;
        this.int5 = int5;
        this.stringList6 = stringList6;
        this.string12 = string12;
        this.long8 = long8;
        this.int14 = int14;
        this.string10 = string10;
        this.string13 = string13;
        this.float15 = float15;
        this.long16 = long16;
        this.string17 = string17;
    }

    public long a() {
        return long2;
    }

    public int b() {
        return int11;
    }

    public String c() {
        return string4;
    }

    public String d() {
        return string10;
    }

    public String e() {
        return string17;
    }

    public int f() {
        return int5;
    }

    public List<String> g() {
        return stringList6;
    }

    public String h() {
        return string12;
    }

    public long j() {
        return long8;
    }

    public int k() {
        return int14;
    }

    public String m() {
        return string13;
    }

    public float n() {
        return float15;
    }

    public long o() {
        return long16;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        i.a(this, parcel, flags);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof WakeLockEvent)) {
            return false;
        }
        WakeLockEvent event = (WakeLockEvent) other;
        return a == event.a && long2 == event.long2 && int11 == event.int11 && int5 == event.int5
                && long8 == event.long8 && int14 == event.int14 && Float.compare(float15, event.float15) == 0
                && long16 == event.long16 && Objects.equals(string4, event.string4)
                && Objects.equals(stringList6, event.stringList6) && Objects.equals(string12, event.string12)
                && Objects.equals(string10, event.string10) && Objects.equals(string13, event.string13)
                && Objects.equals(string17, event.string17);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, long2, int11, string4, int5, stringList6, string12, long8, int14, string10, string13,
                float15, long16, string17);
    }
}
