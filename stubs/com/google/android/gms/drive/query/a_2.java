// Stand-in for the Play-services Drive Filters factory: equality filters.
package com.google.android.gms.drive.query;

public final class a_2 {
    public static <T extends Comparable<T>> Filter a(Field<T> field, T value) {
        return new Filter(field, value);
    }
}
