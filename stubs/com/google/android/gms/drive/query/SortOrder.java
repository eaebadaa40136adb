// Stand-in for the Play-services Drive SortOrder: the order in which query results are listed.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

import java.util.Comparator;

public final class SortOrder {
    final Comparator<Metadata> comparator;

    SortOrder(Comparator<Metadata> comparator) {
        this.comparator = comparator;
    }

    /** Sorts by fields, largest (newest) first. */
    public static final class Builder {
        private Comparator<Metadata> comparator;

        /**
         * Only descending sorts here; the library builder also offers addSortAscending.
         */
        public <T extends Comparable<T>> Builder addSortDescending(final Field<T> field) {
            Comparator<Metadata> descending = new Comparator<Metadata>() {
                @Override
                public int compare(Metadata x, Metadata y) {
                    return field.get(y).compareTo(field.get(x));
                }
            };
            comparator = comparator == null ? descending : comparator.thenComparing(descending);
            return this;
        }

        public SortOrder build() {
            return new SortOrder(comparator);
        }
    }
}
