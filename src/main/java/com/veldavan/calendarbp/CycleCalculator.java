/*
 * Computes cycle facts from the stored set of period days and the stored cycle and menstruation
 * lengths. It does this through static methods that keep no state and re-read PreferenceStorage on
 * each call. Consecutive stored days form a run, and findRunStart finds a run's first day by
 * walking back day by day from its last day. Predictions step forward by the cycle length from the
 * start of the latest run (projectCycleStart), which gives predicted periods and fertile windows.
 * getDayType combines stored days, the current run start and the first predicted window to label a
 * single day. Several helpers call SortedSet.last(), which throws on an empty set, so they need at
 * least one stored day.
 */
package com.veldavan.calendarbp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.NavigableSet;
import java.util.SortedSet;

import com.veldavan.calendarbp.services.PreferenceStorage;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class CycleCalculator {

    /**
     * Returns the days from now to the start of the latest run plus the cycle length. It returns
     * null when no days are stored, or when the latest run spans the cycle length or more.
     * Example: stored Mar 1 to Mar 5 with cycle 28 gives a run start of Mar 1 and a span of 4, so
     * the prediction is Mar 29, and now Mar 10 gives 19. The result turns negative once now passes
     * the prediction.
     */
    public static Integer daysToNextPeriod(PreferenceStorage repository, LocalDate now) {
        SortedSet<LocalDate> periods = repository.getPeriods();
        if (periods.isEmpty()) {
            return null;
        }
        LocalDate lastPeriod = getLastPeriodDate(repository);
        LocalDate lastPeriodStart = findLastRunStart(periods);
        int daysBetween = Days.daysBetween(lastPeriodStart, lastPeriod).getDays();
        if (daysBetween >= repository.getCycleLength()) {
            return null;
        }
        LocalDate predictedNextPeriod = getPredictedNextPeriod(repository);
        return Days.daysBetween(now, predictedNextPeriod).getDays();
    }

    /**
     * Splits the dates into runs of consecutive days, latest run first, and stops after limit runs
     * (null means no limit, 0 gives an empty list). Example: {1, 2, 3, 7, 8} yields (7, 8) then
     * (1, 3).
     */
    public static List<DatePair<LocalDate, LocalDate>> groupPeriods(SortedSet<LocalDate> monthPeriods,
                                                                    Integer limit) {
        List<DatePair<LocalDate, LocalDate>> result = new ArrayList<>();
        SortedSet<LocalDate> periods = monthPeriods;
        int c = 0;
        while ((limit == null || c < limit) && !periods.isEmpty()) {
            final LocalDate end = periods.last();
            final LocalDate start = findRunStart(periods, end);

            result.add(new DatePair<>(start, end));

            // prepare next iteration
            periods = periods.headSet(start);
            c++;
        }
        return result;
    }

    /**
     * Lists predicted periods whose start is on or before to, beginning with the cycle after the
     * one containing from. Example: latest run start Mar 1, cycle 28, menstruation 5, from Apr 10
     * and to Jun 1. The projected start is Mar 29, so the list holds Apr 26 to Apr 30 and May 24
     * to May 28, and Jun 21 ends the loop.
     */
    public static List<DatePair<LocalDate, LocalDate>> getPeriodsBetween(PreferenceStorage storage,
                                                                          LocalDate from, LocalDate to) {
        List<DatePair<LocalDate, LocalDate>> result = new ArrayList<>();
        SortedSet<LocalDate> periods = storage.getPeriods();
        if (periods.isEmpty()) {
            return result;
        }
        LocalDate cycleStart = projectCycleStart(storage, from);
        cycleStart = addCycleLength(storage, cycleStart);
        while (!cycleStart.isAfter(to)) {
            LocalDate end = getPeriodEnd(storage, cycleStart);
            result.add(new DatePair<>(cycleStart, end));
            cycleStart = addCycleLength(storage, cycleStart);
        }
        return result;
    }

    private static LocalDate getPeriodEnd(PreferenceStorage storage, LocalDate start) {
        return start.plusDays(storage.getMenstruationLength() - 1);
    }

    /**
     * Unlike getPeriodsBetween, the first window belongs to the cycle containing from itself, and
     * each later window starts one cycle length later. A window is kept while its start is on or
     * before to, so the last one may end after to.
     */
    public static List<DatePair<LocalDate, LocalDate>> getFertileWindowsBetween(PreferenceStorage storage,
                                                                                LocalDate from, LocalDate to) {
        List<DatePair<LocalDate, LocalDate>> result = new ArrayList<>();
        SortedSet<LocalDate> periods = storage.getPeriods();
        if (periods.isEmpty()) {
            return result;
        }
        LocalDate cycleStart = projectCycleStart(storage, from);
        LocalDate fertileWindowStart = getFertileStart(storage, cycleStart);
        while (!fertileWindowStart.isAfter(to)) {
            DatePair<LocalDate, LocalDate> fertileWindow = new DatePair<>(fertileWindowStart, getWindowEnd(fertileWindowStart));
            result.add(fertileWindow);
            fertileWindowStart = fertileWindowStart.plusDays(storage.getCycleLength());
        }
        return result;
    }

    /**
     * Steps by the cycle length from the start of the latest run to the last predicted start on or
     * before date; a date before that run start returns the run start. Example: run start Mar 1,
     * cycle 28, date Apr 10: the loop reaches Apr 26 and steps back to Mar 29. The loop only ends
     * with a positive cycle length.
     */
    public static LocalDate projectCycleStart(PreferenceStorage storage, LocalDate date) {
        SortedSet<LocalDate> periods = storage.getPeriods();
        LocalDate lastOne = periods.last();
        LocalDate lastOneRunStart = findRunStart(periods, lastOne);
        LocalDate firstOneNew = new LocalDate(lastOneRunStart);
        while (!firstOneNew.isAfter(date)) {
            firstOneNew = firstOneNew.plusDays(storage.getCycleLength());
        }
        // If the loop never ran, date lies before the run start and no step back is needed;
        // otherwise the loop overshot by exactly one cycle.
        if (!firstOneNew.equals(lastOneRunStart)) {
            firstOneNew = firstOneNew.minusDays(storage.getCycleLength());
        }
        return firstOneNew;
    }

    /**
     * Returns the start of the latest period run on or before the given day or null, if there
     * are no stored period days on or before the given day.
     */
    public static LocalDate getCurrentPeriodStart(PreferenceStorage storage, LocalDate day) {
        NavigableSet<LocalDate> periods = storage.getPeriods();
        if (periods.isEmpty() || day.isBefore(periods.first())) {
            return null;
        }
        // floor is non-null because day is not before the first stored day; the walk goes back
        // while days are stored. Example: stored Mar 1 to Mar 5 and day Mar 20 give floor Mar 5,
        // the walk stops at Feb 28, and the result is Mar 1.
        LocalDate current = periods.floor(day);
        while(periods.contains(current)) {
            current = current.minusDays(1);
        }
        return current.plusDays(1);
    }

    public static LocalDate getNextPeriodStart(PreferenceStorage storage, LocalDate day) {
        LocalDate currentPeriodStart = getCurrentPeriodStart(storage, day);
        return currentPeriodStart == null ? null : currentPeriodStart.plusDays(storage.getCycleLength());
    }

    /**
     * Returns the number of the given day, starting the current cycle with 1 or null, if the
     * day is not in any cycle.
     */
    public static Integer getCycleDay(PreferenceStorage storage, LocalDate today) {
        LocalDate cycleStart = getCurrentPeriodStart(storage, today);
        if (cycleStart == null) {
            return null;
        }
        int day = Days.daysBetween(cycleStart, today).getDays() + 1;
        LocalDate now = new LocalDate();
        boolean isValidCycleDay = day < 100;
        boolean canBeOvulation = storage.getPeriods().ceiling(today) != null;
        // && binds tighter than ||, so null is returned when day reaches 100. It is also returned
        // when all three of these hold: day exceeds the cycle length, today is after the current
        // date, and nothing is stored on or after today. Example: start Mar 1, cycle 28 and a
        // future Apr 5 (day 36) with nothing stored later gives null, while a past Apr 5 gives 36.
        if (day > storage.getCycleLength()
                && today.isAfter(now)
                && !canBeOvulation || !isValidCycleDay) {
            return null;
        }
        return day;
    }


    private static LocalDate findLastRunStart(SortedSet<LocalDate> periods) {
        LocalDate lastOne = periods.last();
        return findRunStart(periods, lastOne);
    }

    private static LocalDate getPredictedNextPeriod(PreferenceStorage repository) {
        LocalDate lastPeriod = findLastRunStart(repository.getPeriods());
        return addCycleLength(repository, lastPeriod);
    }

    private static LocalDate addCycleLength(PreferenceStorage repository, LocalDate lastPeriod) {
        return lastPeriod.plusDays(repository.getCycleLength());
    }

    private static LocalDate getFertileStart(PreferenceStorage storage, LocalDate period) {
        // Example: cycle 28 gives ovulation day 14, and the window starts 8 days after the cycle
        // start, plus the offset.
        int ovulationDay = storage.getCycleLength() - 14;
        int windowStart = ovulationDay - 6;
        return period.plusDays(windowStart + getFertileOffset(storage));
    }

    private static int getFertileOffset(PreferenceStorage storage) {
        // moves the window later for periods longer than 7 days and cycles shorter than 22 days
        int defaultLength = 7;
        int realLength = storage.getMenstruationLength();
        int change = realLength - defaultLength;
        int cycleLengthBelowNormal = 22 - storage.getCycleLength();
        // Example: menstruation 8 and cycle 20 give 1 + 2 = 3 days later. Menstruation 5 and cycle
        // 28 give -8, which is clamped to 0, so the window never moves earlier.
        int ret = change + cycleLengthBelowNormal;
        return ret <= 0 ? 0 : ret;
    }

    private static LocalDate getWindowEnd(LocalDate start) {
        return start.plusDays(6);
    }

    /**
     * Returns the first day of the consecutive run of dates in the set that ends with the
     * given end.
     */
    private static LocalDate findRunStart(SortedSet<LocalDate> monthPeriods, LocalDate end) {
        LocalDate start = new LocalDate(end);
        // The do-while steps back at least once and never tests end itself, so an end that is not
        // in the set comes back unchanged.
        do {
            start = start.minusDays(1);
        } while (monthPeriods.contains(start));
        return start.plusDays(1);
    }

    private static LocalDate getLastPeriodDate(PreferenceStorage repository) {
        SortedSet<LocalDate> periods = repository.getPeriods();
        return periods.last();
    }

    public static Integer getDaysToNextPeriod(DatePair<LocalDate, LocalDate> durationPair,
                                              PreferenceStorage storage) {
        // tailSet includes its bound. When the pair's end is stored, as in runs from groupPeriods,
        // index 1 is the first stored day after it. Example: runs Mar 1 to Mar 5 and Mar 29 to Apr
        // 2 give 28, the gap between starts. The result is null when nothing is stored after the
        // end.
        List<LocalDate> nextPeriodDates =
                new ArrayList<>(storage.getPeriods().tailSet(durationPair.getEnd()));
        if (nextPeriodDates.size() > 1) {
            return Days.daysBetween(durationPair.getStart(), nextPeriodDates.get(1)).getDays();
        }
        return null;
    }

    public static int getPeriodLength(DatePair<LocalDate, LocalDate> period) {
        return Days.daysBetween(period.getStart(), period.getEnd()).getDays() + 1;
    }

    public static DayType getDayType(PreferenceStorage storage, LocalDate today) {
        NavigableSet<LocalDate> periods = storage.getPeriods();
        if (periods.contains(today)) {
            return DayType.PERIOD;
        }
        LocalDate currentPeriodStart = getCurrentPeriodStart(storage, today);
        // True when a stored day lies after today, which is itself not stored here. Predictions
        // are then skipped and the day is HAPPY_DAY.
        boolean isPastPeriod = periods.ceiling(today) != null;
        if (currentPeriodStart != null && !isPastPeriod) {
            // With nothing stored after today, currentPeriodStart is the start of the latest run,
            // so the list begins in that cycle. Only its first window is checked, so days in later
            // predicted cycles stay HAPPY_DAY.
            List<DatePair<LocalDate, LocalDate>> fertileWindowsBetween =
                    getFertileWindowsBetween(storage, currentPeriodStart,
                            currentPeriodStart.plusDays(storage.getCycleLength()));
            if(fertileWindowsBetween.isEmpty()) {
                return DayType.HAPPY_DAY;
            }
            LocalDate start = fertileWindowsBetween.get(0).getStart();
            LocalDate end = fertileWindowsBetween.get(0).getEnd();
            // This check comes before the fertile range because end minus one lies inside it.
            // Example: run Mar 1 to Mar 5, cycle 28, menstruation 5 gives the window Mar 9 to Mar
            // 15. So Mar 14 is OVULATION, Mar 10 is FERTILE and Mar 20 is HAPPY_DAY.
            if (end.minusDays(1).equals(today)) {
                return DayType.OVULATION;
            }
            if(!today.isBefore(start) && !today.isAfter(end)) {
                return DayType.FERTILE;
            }
        }
        return DayType.HAPPY_DAY;
    }

    public static void sortByStart(List<DatePair<LocalDate, LocalDate>> pairs) {
        // Sorts in place by ascending start, for example to put the latest-first list from
        // groupPeriods in chronological order.
        Collections.sort(pairs, new Comparator<DatePair<LocalDate, LocalDate>>() {
            @Override
            public int compare(DatePair<LocalDate, LocalDate> lhs, DatePair<LocalDate, LocalDate> rhs) {
                return lhs.getStart().compareTo(rhs.getStart());
            }
        });
    }
}
