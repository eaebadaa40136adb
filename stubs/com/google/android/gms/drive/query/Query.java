// Stand-in for the Play-services Drive Query: picks the files that match every filter, in the sort order.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.p;

import java.util.ArrayList;
import java.util.List;

public final class Query {
    private final List<Filter> filters;
    private final SortOrder sortOrder;

    Query(List<Filter> filters, SortOrder sortOrder) {
        this.filters = filters;
        this.sortOrder = sortOrder;
    }

    public List<p> apply(List<p> files) {
        List<p> found = new ArrayList<>();
        for (p file : files) {
            boolean matches = true;
            for (Filter filter : filters) {
                matches = matches && filter.matches(file);
            }
            if (matches) {
                found.add(file);
            }
        }
        if (sortOrder != null) {
            found.sort(sortOrder.comparator);
        }
        return found;
    }
}
