/*
 * Checks CycleCalculator's predictions against stored period days, with a 28-day cycle unless a
 * test sets another. run builds consecutive days and stored writes them into the shared storage
 * and returns it, so each call replaces the periods the next calculation reads while other
 * settings stay. The cases cover empty storage, days to the next period, grouping days into runs,
 * projecting cycle starts, cycle day numbers, day types, fertile windows and projected periods,
 * each checked by exact dates counted from today.
 */
package com.veldavan.calendarbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veldavan.calendarbp.services.PreferenceStorage;

import java.util.List;
import java.util.TreeSet;

import org.joda.time.LocalDate;
import org.junit.Test;

public class CycleCalculatorTest extends AppTestCase {

    private static TreeSet<LocalDate> run(LocalDate start, int days) {
        TreeSet<LocalDate> result = new TreeSet<>();
        for (int i = 0; i < days; i++) {
            result.add(start.plusDays(i));
        }
        return result;
    }

    /**
     * Returns the same storage object, so settings made earlier, such as setCycleLength, stay in
     * force.
     */
    private static PreferenceStorage stored(TreeSet<LocalDate> periods) {
        storage().setPeriods(periods);
        return storage();
    }

    private static void assertPair(LocalDate start, LocalDate end, DatePair<LocalDate, LocalDate> pair) {
        assertEquals(start, pair.getStart());
        assertEquals(end, pair.getEnd());
    }

    @Test
    public void emptyStorageGivesNoPredictions() {
        PreferenceStorage s = storage();
        // With no stored days every prediction is null or empty and each day is a HAPPY_DAY.
        assertNull(CycleCalculator.daysToNextPeriod(s, today()));
        assertTrue(CycleCalculator.getPeriodsBetween(s, today(), today().plusDays(90)).isEmpty());
        assertTrue(CycleCalculator.getFertileWindowsBetween(s, today(), today().plusDays(90)).isEmpty());
        assertNull(CycleCalculator.getCycleDay(s, today()));
        assertEquals(DayType.HAPPY_DAY, CycleCalculator.getDayType(s, today()));
    }

    @Test
    public void daysToNextPeriodCountsFromTheLastRunStartUnlessTheRunFillsACycle() {
        TreeSet<LocalDate> periods = run(today().minusDays(5), 3);
        periods.add(today().minusDays(40));
        // The latest run starts 5 days ago, so the next period is 28 - 5 = 23 days away; the lone
        // day 40 days back plays no part.
        assertEquals(Integer.valueOf(23), CycleCalculator.daysToNextPeriod(stored(periods), today()));
        // A run started 35 days ago gives 28 - 35 = -7: an overdue period yields a negative count,
        // not null.
        assertEquals(Integer.valueOf(-7), CycleCalculator.daysToNextPeriod(stored(run(today().minusDays(35), 3)), today()));

        storage().setCycleLength(20);
        // With cycle 20, a 20-day run from 19 days ago through today gives 20 - 19 = 1.
        assertEquals(Integer.valueOf(1), CycleCalculator.daysToNextPeriod(stored(run(today().minusDays(19), 20)), today()));
        // A 21-day run is longer than the 20-day cycle, so no prediction is made.
        assertNull(CycleCalculator.daysToNextPeriod(stored(run(today().minusDays(20), 21)), today()));
    }

    @Test
    public void groupPeriodsSplitsRunsNewestFirstUpToTheLimit() {
        // Days b to b+2, b+9 to b+10 and b+20 form three runs split by gaps; the list comes newest
        // first, a null limit keeps all, and a limit of 2 keeps the two newest.
        LocalDate b = today().minusDays(30);
        TreeSet<LocalDate> days = run(b, 3);
        days.addAll(run(b.plusDays(9), 2));
        days.add(b.plusDays(20));
        List<DatePair<LocalDate, LocalDate>> all = CycleCalculator.groupPeriods(days, null);
        assertEquals(3, all.size());
        assertPair(b.plusDays(20), b.plusDays(20), all.get(0));
        assertPair(b.plusDays(9), b.plusDays(10), all.get(1));
        assertPair(b, b.plusDays(2), all.get(2));
        assertEquals(2, CycleCalculator.groupPeriods(days, 2).size());
    }

    @Test
    public void projectCycleStartStepsWholeCyclesFromTheLastRunStart() {
        LocalDate s = today().minusDays(3);
        PreferenceStorage storage = stored(run(s, 3));
        // Dates before or inside the first cycle give the run start itself; from s+28 on the start
        // steps by whole 28-day cycles, so s+60 falls in the cycle starting at s+56.
        assertEquals(s, CycleCalculator.projectCycleStart(storage, s.minusDays(10)));
        assertEquals(s, CycleCalculator.projectCycleStart(storage, s));
        assertEquals(s, CycleCalculator.projectCycleStart(storage, s.plusDays(27)));
        assertEquals(s.plusDays(28), CycleCalculator.projectCycleStart(storage, s.plusDays(28)));
        assertEquals(s.plusDays(56), CycleCalculator.projectCycleStart(storage, s.plusDays(60)));
    }

    @Test
    public void cycleDayCountsFromTheRunStartWithinItsLimits() {
        LocalDate s = today().minusDays(5);
        PreferenceStorage storage = stored(run(s, 3));
        // The run start is day 1, so today, 5 days later, is day 6, and the day before the run has
        // no cycle day.
        assertEquals(Integer.valueOf(1), CycleCalculator.getCycleDay(storage, s));
        assertEquals(Integer.valueOf(6), CycleCalculator.getCycleDay(storage, today()));
        assertNull(CycleCalculator.getCycleDay(storage, s.minusDays(1)));
        assertEquals(Integer.valueOf(28), CycleCalculator.getCycleDay(storage, s.plusDays(27)));
        // A future day past the cycle length counts only when a stored day follows it.
        assertNull(CycleCalculator.getCycleDay(storage, s.plusDays(28)));
        TreeSet<LocalDate> withLater = run(s, 3);
        withLater.add(s.plusDays(35));
        // s+28 is one day past the 28-day cycle; the stored day at s+35 after it lets it count as
        // day 29.
        assertEquals(Integer.valueOf(29), CycleCalculator.getCycleDay(stored(withLater), s.plusDays(28)));

        // Past days keep counting past the cycle length, up to 99.
        assertEquals(Integer.valueOf(41), CycleCalculator.getCycleDay(stored(run(today().minusDays(40), 3)), today()));
        // 98 days back gives day 99, the highest counted; 99 days back would be day 100 and gives
        // null.
        assertEquals(Integer.valueOf(99), CycleCalculator.getCycleDay(stored(run(today().minusDays(98), 3)), today()));
        assertNull(CycleCalculator.getCycleDay(stored(run(today().minusDays(99), 3)), today()));
    }

    @Test
    public void dayTypeMarksPeriodFertileAndOvulationDaysAfterTheLastStoredDay() {
        LocalDate s = today().minusDays(13);
        PreferenceStorage storage = stored(run(s, 4));
        // Run s to s+3 is PERIOD; the fertile window spans s+8 to s+14 with ovulation at s+13.
        assertEquals(DayType.PERIOD, CycleCalculator.getDayType(storage, s.plusDays(3)));
        assertEquals(DayType.HAPPY_DAY, CycleCalculator.getDayType(storage, s.plusDays(7)));
        assertEquals(DayType.FERTILE, CycleCalculator.getDayType(storage, s.plusDays(8)));
        assertEquals(DayType.OVULATION, CycleCalculator.getDayType(storage, s.plusDays(13)));
        assertEquals(DayType.FERTILE, CycleCalculator.getDayType(storage, s.plusDays(14)));
        assertEquals(DayType.HAPPY_DAY, CycleCalculator.getDayType(storage, s.plusDays(15)));

        TreeSet<LocalDate> withLater = run(s, 4);
        withLater.add(s.plusDays(20));
        // A stored day after s+13 turns it back into a HAPPY_DAY, since these marks apply only
        // after the last stored day.
        assertEquals(DayType.HAPPY_DAY, CycleCalculator.getDayType(stored(withLater), s.plusDays(13)));
    }

    @Test
    public void fertileWindowsComeOncePerCycleAndMoveForLongPeriodsWithShortCycles() {
        LocalDate s = today();
        PreferenceStorage storage = stored(run(s, 4));
        // Windows fall at days 8 to 14 and, one cycle later, 36 to 42; a range ending at s+35
        // misses the second.
        List<DatePair<LocalDate, LocalDate>> windows = CycleCalculator.getFertileWindowsBetween(storage, s, s.plusDays(36));
        assertEquals(2, windows.size());
        assertPair(s.plusDays(8), s.plusDays(14), windows.get(0));
        assertPair(s.plusDays(36), s.plusDays(42), windows.get(1));
        assertEquals(1, CycleCalculator.getFertileWindowsBetween(storage, s, s.plusDays(35)).size());

        // Period 12 with cycle 28: the terms cancel, no offset.
        storage.setMenstruationLength(12);
        assertPair(s.plusDays(8), s.plusDays(14), CycleCalculator.getFertileWindowsBetween(storage, s, s.plusDays(8)).get(0));
        // Period 12 with cycle 20: 5 + 2 days later than ovulation day 6 minus 6.
        storage.setCycleLength(20);
        assertPair(s.plusDays(7), s.plusDays(13), CycleCalculator.getFertileWindowsBetween(storage, s, s.plusDays(7)).get(0));
        // Period 4 with cycle 18: -3 + 4, one day later.
        storage.setMenstruationLength(4);
        storage.setCycleLength(18);
        // The returned window may start before the range: s-1 comes back for a range starting at
        // s.
        assertPair(s.minusDays(1), s.plusDays(5), CycleCalculator.getFertileWindowsBetween(storage, s, s).get(0));
    }

    @Test
    public void periodsBetweenProjectFromTheCycleAfterTheOneHoldingFrom() {
        LocalDate s = today().minusDays(3);
        PreferenceStorage storage = stored(run(s, 3));
        storage.setMenstruationLength(5);
        // From s+1 lies in the cycle starting at s, so projection begins with the next cycle:
        // periods at s+28 and s+56, 5 days each.
        List<DatePair<LocalDate, LocalDate>> periods = CycleCalculator.getPeriodsBetween(storage, s.plusDays(1), s.plusDays(56));
        assertEquals(2, periods.size());
        assertPair(s.plusDays(28), s.plusDays(32), periods.get(0));
        assertPair(s.plusDays(56), s.plusDays(60), periods.get(1));
        // From s+30 lies in the cycle starting at s+28, so that cycle's period is skipped and only
        // s+56 is returned.
        List<DatePair<LocalDate, LocalDate>> later = CycleCalculator.getPeriodsBetween(storage, s.plusDays(30), s.plusDays(83));
        assertEquals(1, later.size());
        assertPair(s.plusDays(56), s.plusDays(60), later.get(0));
    }
}
