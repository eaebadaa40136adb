/*
 * Month grid built on Caldroid that gives each new grid adapter the current map of per-day states.
 * It also supplies its own month title when LocaleManager reports the language as unsupported. The
 * map is handed in through setDayInfos and passed by reference to each adapter as it is created.
 */
package com.veldavan.calendarbp.fragments.calendar;

import android.text.format.Time;

import com.veldavan.calendarbp.services.LocaleManager;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import java.util.SortedMap;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MonthGridFragment extends CaldroidFragment {
    private SortedMap<LocalDate, DayState> dayInfos;
    private Time time = new Time();
    private DateTimeFormatter monthFormatter = DateTimeFormat.forPattern("MMMM yyyy");
    private LocaleManager localeManager = LocaleManager.getInstance(getContext());

    @Override
    protected void refreshMonthTitleTextView() {
        // Caldroid's own title is kept for supported languages; otherwise the title is built with
        // the Joda pattern below.
        if(localeManager.isLanguageSupported()) {
            super.refreshMonthTitleTextView();
        } else {
            updateTitle();
        }
    }

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        // The adapter gets the dayInfos reference held at that moment, so a grid built before
        // setDayInfos is called receives null.
        return new DayCellAdapter(requireActivity(), month, year, getCaldroidData(), extraData, dayInfos);
    }

    private void updateTitle() {
        time.year = year;
        // Caldroid's month runs from 1 to 12 while Time's runs from 0 to 11, so March arrives as 3
        // and is stored as 2.
        time.month = month - 1;
        time.monthDay = 1;
        // toMillis(true) ignores the daylight-saving flag when converting the first of the month.
        long firstDay = time.toMillis(true);

        // The pattern yields the full month name and a four-digit year, then upper-cased.
        getMonthTitleTextView().setText(monthFormatter.print(new LocalDate(firstDay)).toUpperCase());
    }

    public void setDayInfos(SortedMap<LocalDate, DayState> dayInfos) {
        this.dayInfos = dayInfos;
    }
}
