/*
 * Computes the summary numbers shown under the statistics charts. These are the average period and
 * cycle lengths from grouped periods, intimacy totals and monthly averages over windows of whole
 * months, and their text form, where null becomes "-".
 */
package com.veldavan.calendarbp.fragments.statistics;

import java.util.List;
import java.util.SortedSet;

import com.veldavan.calendarbp.CycleCalculator;
import com.veldavan.calendarbp.DatePair;
import com.veldavan.calendarbp.services.PreferenceStorage;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Months;

public class StatisticsCalculator {

    public static Integer averagePeriodLength(List<DatePair<LocalDate, LocalDate>> periods) {
        Integer avgPeriodLength = null;
        if(!periods.isEmpty()) {
            // Sorts the caller's list in place. Lengths count both ends, so a one-day period is 1.
            // Example: lengths 5 and 6 give 11/2 = 5.5, which rounds to 6.
            CycleCalculator.sortByStart(periods);
            int totalPeriodDays = 0;
            for(DatePair<LocalDate, LocalDate> pp : periods ) {
                Days d = Days.daysBetween(pp.getStart(), pp.getEnd());
                totalPeriodDays += d.getDays() + 1;
            }
            avgPeriodLength = Math.round((1f * totalPeriodDays) / periods.size());
        }
        return avgPeriodLength;
    }

    public static Integer averageCycleLength(List<DatePair<LocalDate, LocalDate>> periods) {
        Integer avgCycle = null;
        // At least two periods are needed to form one gap; with fewer the method returns null.
        if(periods.size() > 1) {
            CycleCalculator.sortByStart(periods);
            int cycleTotal = 0;
            for(int i = 0; i < periods.size() - 1; i++)  {
                DatePair<LocalDate, LocalDate> head = periods.get(i);
                DatePair<LocalDate, LocalDate> tail = periods.get(i + 1);
                // Each gap runs from one start to the next start. Example: gaps of 28 and 30 days
                // give 58/2 = 29.
                Days d = Days.daysBetween(head.getStart(), tail.getStart());
                cycleTotal += d.getDays();
            }
            avgCycle =  Math.round((1f * cycleTotal) / (periods.size() - 1));
        }
        return avgCycle;
    }

    public static Integer averageMonthlyCount(PreferenceStorage dataStorage, LocalDate now, int howManyMonth) {
        LocalDate startPeriod = now.dayOfMonth().withMinimumValue().minusMonths(howManyMonth - 1);
        LocalDate endPeriod = now.dayOfMonth().withMaximumValue().plusDays(1);

        SortedSet<LocalDate> items = dataStorage.getIntimacies()
                .subSet(startPeriod, endPeriod);
        if(items.isEmpty()) {
            // An empty window returns 0 rather than null, so the screen shows a number instead of
            // "-".
            return 0;
        }
        // Divides by the months from the first entry's month to the last entry's month inclusive,
        // not by howManyMonth. Example: 6 entries spread over three months give 6/3 = 2.
        LocalDate start = items.first().dayOfMonth().withMinimumValue();
        LocalDate end = items.last().dayOfMonth().withMaximumValue();
        Months months = Months.monthsBetween(start, end);

        int averageMonthly = months.getMonths() + 1;
        return Math.round((1f * items.size()) / averageMonthly);
    }


    public static int countEntriesSince(PreferenceStorage dataStorage, LocalDate date, int nTimes) {
        // The window starts on the first day of the month nTimes-1 months before date and ends at
        // date inclusive.
        LocalDate start = date.dayOfMonth().withMinimumValue().minusMonths(nTimes - 1);
        LocalDate end = date.plusDays(1);
        SortedSet<LocalDate> subset = dataStorage.getIntimacies().subSet(start, end);
        return subset.size();
    }

    public static String formatApproximate(Number number) {
        // A null number becomes "-"; any other number becomes the prefix character, a space and
        // the number's toString.
        return number == null ? "-" : '\u2248' + " " + number.toString();
    }
}
