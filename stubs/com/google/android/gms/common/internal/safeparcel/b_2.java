// Stand-in for the Play-services safe-parcel read error.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public class b_2 extends RuntimeException {
    public b_2(String message, Parcel parcel) {
        super(message + " (position " + parcel.dataPosition() + ", size " + parcel.dataSize() + ")");
    }
}
