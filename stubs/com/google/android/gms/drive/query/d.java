// Stand-in for the Play-services Drive SortOrder.Builder: sorts by fields, largest (newest) first.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.p;

import java.util.Comparator;

public final class d {
    private Comparator<p> comparator;

    public <T extends Comparable<T>> d a(final Field<T> field) {
        Comparator<p> descending = new Comparator<p>() {
            @Override
            public int compare(p x, p y) {
                return field.get(y).compareTo(field.get(x));
            }
        };
        comparator = comparator == null ? descending : comparator.thenComparing(descending);
        return this;
    }

    public SortOrder a() {
        return new SortOrder(comparator);
    }
}
