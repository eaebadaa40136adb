// Stand-in for the Play-services Drive SearchableField list: the title field.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public final class SearchableField {
    public static final Field<String> TITLE = new Field<String>() {
        @Override
        String get(Metadata metadata) {
            return metadata.getTitle();
        }
    };
}
