// Stand-in for the calendar-grid library's CaldroidListener: day clicks and month changes.
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

/**
 * The real listener also has onCaldroidViewCreated, which this stub lacks, so nothing is told when
 * the view is built.
 */
public abstract class CaldroidListener {

    /** A day cell was clicked; date is local midnight of that day. */
    public abstract void onSelectDate(Date date, View view);

    /** A day cell was long-clicked. */
    public void onLongClickDate(Date date, View view) {
    }

    /** The grid now shows this month (1 to 12) of this year. */
    public void onChangeMonth(int month, int year) {
    }
}
