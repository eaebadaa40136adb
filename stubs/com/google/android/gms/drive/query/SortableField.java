// Stand-in for the Play-services Drive SortableField list: the modified-date field.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

import java.util.Date;

public final class SortableField {
    public static final Field<Date> MODIFIED_DATE = new Field<Date>() {
        @Override
        Date get(Metadata metadata) {
            return metadata.getModifiedDate();
        }
    };
}
