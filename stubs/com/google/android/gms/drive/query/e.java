// Stand-in for the Play-services Drive SortableField list: the modified-date field.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.p;

import java.util.Date;

public final class e {
    public static final Field<Date> b = new Field<Date>() {
        @Override
        Date get(p metadata) {
            return metadata.a();
        }
    };
}
