/*
 * Sorts timeline items newest first, for use with Collections.sort in TimelineData.
 */
package com.veldavan.calendarbp.fragments.timeline;

import java.util.Comparator;

class DateDescComparator implements Comparator {

    final TimelineData owner;

    DateDescComparator(TimelineData owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByDateDesc((TimelineItem) lhs, (TimelineItem) rhs);
    }

    public int compareByDateDesc(TimelineItem lhs, TimelineItem rhs) {
        // Negating the ascending result reverses the order, so a later date sorts before an
        // earlier one; equal dates still give zero.
        return -lhs.getDate().compareTo(rhs.getDate());
    }
}
