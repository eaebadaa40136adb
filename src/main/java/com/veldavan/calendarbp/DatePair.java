/*
 * Holds a start and an end value of any two types, set once in the constructor and read through
 * final fields or getters.
 */
package com.veldavan.calendarbp;

public class DatePair<First, Second> {

    public final First start;
    public final Second end;

    public DatePair(First start, Second end) {
        this.start = start;
        this.end = end;
    }

    public First getStart() {
        return start;
    }

    public Second getEnd() {
        return end;
    }
}
