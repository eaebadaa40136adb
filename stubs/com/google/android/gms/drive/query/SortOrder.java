// Stand-in for the Play-services Drive SortOrder: the order in which query results are listed.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.p;

import java.util.Comparator;

public final class SortOrder {
    final Comparator<p> comparator;

    SortOrder(Comparator<p> comparator) {
        this.comparator = comparator;
    }
}
