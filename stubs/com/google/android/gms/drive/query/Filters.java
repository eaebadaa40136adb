// Stand-in for the Play-services Drive Filters factory: equality filters.
package com.google.android.gms.drive.query;

public final class Filters {
    public static <T extends Comparable<T>> Filter eq(Field<T> field, T value) {
        return new Filter(field, value);
    }
}
