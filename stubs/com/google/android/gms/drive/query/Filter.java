// Stand-in for the Play-services Drive query Filter: a field that must equal a value.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public final class Filter {
    private final Field<?> field;
    private final Object value;

    Filter(Field<?> field, Object value) {
        this.field = field;
        this.value = value;
    }

    boolean matches(Metadata metadata) {
        return value.equals(field.get(metadata));
    }
}
