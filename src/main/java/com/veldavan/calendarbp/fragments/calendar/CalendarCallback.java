/*
 * Turns taps, long presses and month swipes on the month grid into CalendarModel changes and
 * dialogs. A tap toggles a date in the stored period set, a long press opens DayMenu, and a month
 * change moves the model's three-month window. It then pushes the new min and max dates to the
 * grid and rebuilds the day states.
 */
package com.veldavan.calendarbp.fragments.calendar;

import android.view.View;

import com.veldavan.calendarbp.AppUtils;
import com.roomorama.caldroid.CaldroidListener;

import java.util.Date;

import org.joda.time.LocalDate;

class CalendarCallback extends CaldroidListener {

    private final LocalDate maxDate;
    /**
     * Last month and year seen, seeded with today's, so an onChangeMonth for the current month at
     * start-up logs nothing.
     */
    private int currentMonth;
    private int currentYear;

    final CalendarFragment fragment;


    public CalendarCallback(CalendarFragment fragment) {
        this.fragment = fragment;

        LocalDate now = new LocalDate();

        currentMonth = now.getMonthOfYear();
        currentYear = now.getYear();

        // Dates after this one can't be checked
        maxDate = new LocalDate().plusMonths(1);
    }

    @Override
    public void onSelectDate(Date date, View view) {
        LocalDate localDate = AppUtils.toLocalDate(date);

        // isAfter is strict, so maxDate itself can still be toggled.
        if (localDate.isAfter(maxDate)) {
            return;
        }

        // Whether the date is selected comes from stored periods, not from the cached day states.
        if (fragment.calendarModel.isDateSelected(localDate)) {
            fragment.calendarModel.unselectDate(localDate);

            fragment.analytics.logEvent("date removed", localDate.toString());
        }
        else {
            fragment.calendarModel.selectDate(localDate);

            fragment.analytics.logEvent("date checked", localDate.toString());
        }
    }

    @Override
    public void onLongClickDate(Date date, View view) {
        super.onLongClickDate(date, view);

        LocalDate localDate = AppUtils.toLocalDate(date);

        new DayMenu(fragment.requireActivity(), fragment.calendarModel, localDate)
                .show();
    }

    @Override
    public void onChangeMonth(final int month, final int year) {
        // Only a real change of month logs and may offer the rating prompt; a repeat callback for
        // the same month still falls through and refreshes.
        if (currentMonth != month || currentYear != year) {
            fragment.analytics.logEvent("month changed", month + "/" + year);
            fragment.rateAppFragment.maybeShowRateDialog("calendarFragment");
        }

        currentYear = year;
        currentMonth = month;

        // The window must move before applyDateRange reads its bounds and refreshCalendar rebuilds
        // the states inside it.
        fragment.calendarModel.setVisibleMonth(new LocalDate(year, month, 1));

        fragment.applyDateRange();
        fragment.refreshCalendar();
    }
}
