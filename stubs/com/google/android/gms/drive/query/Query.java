// Stand-in for the Play-services Drive Query: picks the files that match every filter, in the sort order.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

import java.util.ArrayList;
import java.util.List;

public final class Query {
    private final List<Filter> filters;
    private final SortOrder sortOrder;

    Query(List<Filter> filters, SortOrder sortOrder) {
        this.filters = filters;
        this.sortOrder = sortOrder;
    }

    /**
     * The filters are matched here against the local list; a real Query is run by the Drive
     * service.
     */
    public List<Metadata> apply(List<Metadata> files) {
        List<Metadata> found = new ArrayList<>();
        for (Metadata file : files) {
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

    /** Collects filters and a sort order. */
    public static final class Builder {
        private final List<Filter> filters = new ArrayList<>();
        private SortOrder sortOrder;

        public Builder addFilter(Filter filter) {
            filters.add(filter);
            return this;
        }

        public Builder setSortOrder(SortOrder sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }

        public Query build() {
            return new Query(new ArrayList<>(filters), sortOrder);
        }
    }
}
