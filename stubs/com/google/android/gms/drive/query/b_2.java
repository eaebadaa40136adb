// Stand-in for the Play-services Drive Query.Builder: collects filters and a sort order.
package com.google.android.gms.drive.query;

import java.util.ArrayList;
import java.util.List;

public final class b_2 {
    private final List<Filter> filters = new ArrayList<>();
    private SortOrder sortOrder;

    public b_2 a(Filter filter) {
        filters.add(filter);
        return this;
    }

    public b_2 a(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public Query a() {
        return new Query(new ArrayList<>(filters), sortOrder);
    }
}
