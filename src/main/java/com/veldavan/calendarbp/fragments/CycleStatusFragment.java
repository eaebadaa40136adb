/*
 * Derives a one-line cycle status from the stored period days and pushes it to a registered
 * StatusListener. onCreate registers the fragment with PreferenceStorage and computes once, each
 * storage change recomputes, and onDestroy unregisters. A status computed while no listener is set
 * is dropped, so a listener must be attached before an update for that update to reach it.
 */
package com.veldavan.calendarbp.fragments;

import android.os.Bundle;

import com.veldavan.calendarbp.AppUtils;
import com.veldavan.calendarbp.CycleCalculator;
import com.veldavan.calendarbp.DatePair;
import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.StorageListener;
import com.veldavan.calendarbp.services.TrackedItem;

import java.util.List;
import java.util.SortedSet;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class CycleStatusFragment extends android.support.v4.app.Fragment implements StorageListener {
    public static String TAG = CycleStatusFragment.class.getSimpleName();

    private PreferenceStorage prefs;
    private StatusListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceStorage.getInstance(requireActivity().getApplicationContext());
        prefs.addListener(this);
        // Runs during onCreate, so a listener set after this point gets no text until the next
        // storage change.
        updateStatus();
    }

    /**
     * Checks cases in a fixed order and the first match wins: no periods, no prediction, predicted
     * start today, overdue, inside the first grouped period, then fertile-window phases; anything
     * else yields an empty string.
     */
    private String computeStatus() {
        SortedSet<LocalDate> periods = prefs.getPeriods();
        if (periods.isEmpty()) {
            return getString(R.string.status_tap_your_days);
        }
        LocalDate today = new LocalDate();
        // Passes the later of today and the last marked period day as the starting point for the
        // prediction.
        LocalDate startingDay = AppUtils.maxDate(today, periods.last());
        LocalDate nextPeriod = CycleCalculator.getNextPeriodStart(prefs, startingDay);
        if (nextPeriod == null) return "";
        if (nextPeriod.equals(today)) {
            return getString(R.string.status_first_day);
        }
        if (today.isAfter(nextPeriod)) {
            // Example: predicted start on the 3rd and today the 5th gives a delay of 2, used both
            // as the plural quantity and as the format argument.
            int delay = Days.daysBetween(nextPeriod, today).getDays();
            return getResources().getQuantityString(R.plurals.statusDelayNumberOfDays, delay, delay);
        }
        List<DatePair<LocalDate, LocalDate>> pairs = CycleCalculator.groupPeriods(periods, 1);
        DatePair<LocalDate, LocalDate> first = pairs.get(0);
        // Both bounds are inclusive; a group running from the 1st to the 5th with today the 3rd
        // gives period day 3, and today equal to the start gives day 1.
        if (!today.isBefore(first.getStart()) && !today.isAfter(first.getEnd())) {
            // today falls within the first grouped period
            int periodDay = Days.daysBetween(first.getStart(), today).getDays() + 1;
            return String.format(getString(R.string.status_period_day), periodDay);
        }
        List<DatePair<LocalDate, LocalDate>> fertilityWindows =
                CycleCalculator.getFertileWindowsBetween(prefs, today, nextPeriod);
        // Only the first fertile window between today and the predicted start is used.
        if (!fertilityWindows.isEmpty()) {
            DatePair<LocalDate, LocalDate> ferility = fertilityWindows.get(0);
            // Past the window's end, or with fertility tracking turned off, the status counts the
            // days left until the predicted period start instead.
            if (today.isAfter(ferility.getEnd()) || !prefs.isFeatureEnabled(TrackedItem.FERTILITY)) {
                int daysRemain = Days.daysBetween(today, nextPeriod).getDays();
                return getResources().getQuantityString(
                        R.plurals.statusNextPeriodNumberOfDays, daysRemain, daysRemain);
            } else {
                // The window's second-to-last day is reported as ovulation, ahead of the
                // fertile-day count that would otherwise apply to it.
                if (today.equals(ferility.getEnd().minusDays(1))) {
                    return getString(R.string.calendar_legend_ovulation);
                }
                // From the window's start onward, the 1-based day within the window is shown,
                // counted like the period day.
                if (!today.isBefore(ferility.getStart())) {
                    int ferilityDay = Days.daysBetween(ferility.getStart(), today).getDays() + 1;
                    return String.format(getString(R.string.status_projected_fertility_day), ferilityDay);
                } else if (today.isAfter(first.getEnd()) || today.isBefore(first.getStart())) {
                    int daysRemain = Days.daysBetween(today, ferility.getStart()).getDays();
                    return getResources().getQuantityString(
                            R.plurals.statusFertilityNumberOfDays, daysRemain, daysRemain);
                } else return "";
            }
        }
        // Reached when no fertile window lies before the predicted start.
        return "";
    }

    /**
     * Removes the storage listener that onCreate(Bundle) added, so storage changes stop reaching this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        prefs.removeListener(this);
    }

    @Override
    public void onStorageChanged() {
        updateStatus();
    }

    private void updateStatus() {
        String status = computeStatus();
        if (listener != null) listener.onStatusChanged(status);
    }

    public void setStatusListener(StatusListener listener) {
        this.listener = listener;
    }
}
