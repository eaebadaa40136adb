/*
 * Keeps a three-month window around the visible month and, on demand, fills a sorted map from
 * dates to DayState flags using stored periods, predicted cycles, notes and intimacy records.
 * setVisibleMonth moves the window and buildDayStates clears and refills the map for it. The
 * select, unselect and intimacy methods write straight back to PreferenceStorage, and the map only
 * catches up on the next build.
 */
package com.veldavan.calendarbp.fragments.calendar;

import java.util.NavigableSet;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;

import com.veldavan.calendarbp.CycleCalculator;
import com.veldavan.calendarbp.DatePair;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.TrackedItem;

import org.joda.time.LocalDate;

public class CalendarModel {
    private final PreferenceStorage trackerData;

    private LocalDate startDate;
    private LocalDate endDate;
    /**
     * TreeMap keeps days in date order; the instance lives as long as the model and is only
     * cleared, never reassigned.
     */
    private SortedMap<LocalDate, DayState> dayStates = new TreeMap<>();

    public CalendarModel(PreferenceStorage trackerData) {
        this.trackerData = trackerData;

        // Sets the window only; the map stays empty until buildDayStates runs.
        setVisibleMonth(new LocalDate());
    }

    public void setVisibleMonth(LocalDate month) {
        // Example: any day in month 5 gives the first of month 5, so startDate becomes the first
        // of month 4 and endDate the first of month 7.
        LocalDate firstDayOfMonth = month.dayOfMonth().withMinimumValue();

        this.startDate = firstDayOfMonth.minusMonths(1);
        this.endDate = firstDayOfMonth.plusMonths(2);
    }

    public void buildDayStates() {
        dayStates.clear();

        LocalDate today = new LocalDate();

        // Mark period days
        for(DatePair<LocalDate,LocalDate> period : CycleCalculator.getPeriodsBetween(trackerData, startDate, endDate)) {
            // Both ends are inclusive: a period from day 3 to day 7 marks five days.
            for (LocalDate date = new LocalDate(period.getStart()); !date.isAfter(period.getEnd()); date = date.plusDays(1)) {
                // Each put stores a new DayState, replacing any earlier entry for that date.
                dayStates.put(date, DayState.create().setPeriod(true));
            }
        }

        // Selected dates
        for(LocalDate date : trackerData.getPeriods()) {
            // The new DayState replaces the period entry, so a stored period date ends up with
            // selected set and period false.
            dayStates.put(date, DayState.create().setSelected(true));
        }

        // Mark fertile
        for(DatePair<LocalDate,LocalDate> window : CycleCalculator.getFertileWindowsBetween(trackerData, startDate, endDate)) {
            // With fertility off every window is skipped, so no day gets fertile or ovulation
            // flags.
            if (!trackerData.isFeatureEnabled(TrackedItem.FERTILITY)) {
                continue;
            }

            // The ovulation day is the day before the window's end: a window ending on day 14 puts
            // it on day 13.
            LocalDate ovulationDay = lastFertileDay(window);

            // A selected ovulation day cancels the whole window, not only its ovulation mark.
            if (dayStates.get(ovulationDay) != null && dayStates.get(ovulationDay).getSelected()) {
                continue; // skip the window when its ovulation day is selected
            }

            if (dayStates.get(ovulationDay) == null) {
                dayStates.put(ovulationDay, DayState.create());
            }
            dayStates.get(ovulationDay).setOvulation(true);

            for (LocalDate date = window.getStart(); !date.isAfter(window.getEnd()); date = date.plusDays(1)) {
                if (dayStates.get(date) == null) {
                    dayStates.put(date, DayState.create());
                }
                dayStates.get(date).setFertile(true);
            }
        }

        // Mark current date
        if (dayStates.get(today) == null) {
            dayStates.put(today, DayState.create());
        }
        // Today always gets an entry, even when it lies outside the window.
        dayStates.get(today).setToday(true);

        if (trackerData.isFeatureEnabled(TrackedItem.CYCLE_DAY)) {
            // endDate is exclusive here, unlike the inclusive period loops; every day in the
            // window gets an entry and whatever cycle day the calculator returns, null included.
            for (LocalDate date = startDate; date.isBefore(endDate); date = date.plusDays(1)) {
                if (!dayStates.containsKey(date)) {
                    dayStates.put(date, DayState.create());
                }

                dayStates.get(date).setCycleDay(CycleCalculator.getCycleDay(trackerData, date));
            }
        }

        // Mark notes
        for(LocalDate date : trackerData.getNotes().keySet()) {
            if (dayStates.get(date) == null) {
                dayStates.put(date, DayState.create());
            }
            dayStates.get(date).setHasNote(true);
        }


        // Mark intimacy
        if (trackerData.isFeatureEnabled(TrackedItem.INTIMACY)) {
            // Every stored intimacy date is marked, whether or not it falls in the window.
            for(LocalDate date : trackerData.getIntimacies()) {
                if (dayStates.get(date) == null) {
                    dayStates.put(date, DayState.create());
                }
                dayStates.get(date).setIntimacy(true);
            }
        }
    }

    private LocalDate lastFertileDay(DatePair<LocalDate,LocalDate> window) {
        return window.getEnd().minusDays(1);
    }

    public boolean isDateSelected(LocalDate date) {
        // Reads storage, not the map, so it sees changes made since the last build.
        return trackerData.getPeriods().contains(date);
    }

    public void unselectDate(LocalDate date) {
        NavigableSet<LocalDate> periods = trackerData.getPeriods();
        // The set returned by storage is changed and then written back; removing an absent date
        // leaves it unchanged but still calls setPeriods.
        periods.remove(date);

        trackerData.setPeriods(periods);
    }

    public void selectDate(LocalDate date) {
        NavigableSet<LocalDate> periods = trackerData.getPeriods();
        // Adding a date already present leaves the set unchanged but still writes it back.
        periods.add(date);

        trackerData.setPeriods(periods);
    }

    public boolean hasIntimacy(LocalDate date) {
        // Unlike isDateSelected this reads the cached map, so it reflects the last buildDayStates
        // and not later storage writes.
        DayState dayState = getDayStates().get(date);

        return dayState != null && dayState.getIntimacy();
    }

    public void setIntimacy(LocalDate date, boolean intimacy) {
        SortedSet<LocalDate> intimacies = trackerData.getIntimacies();

        if (intimacy) {
            intimacies.add(date);
        }
        else {
            intimacies.remove(date);
        }

        trackerData.setIntimacies(intimacies);
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public SortedMap<LocalDate, DayState> getDayStates() {
        return dayStates;
    }
}
