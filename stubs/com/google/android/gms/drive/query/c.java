// Stand-in for the Play-services Drive SearchableField list: the title field.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.p;

public final class c {
    public static final Field<String> a = new Field<String>() {
        @Override
        String get(p metadata) {
            return metadata.getTitle();
        }
    };
}
