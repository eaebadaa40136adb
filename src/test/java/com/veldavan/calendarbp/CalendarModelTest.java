/*
 * Builds CalendarModel day states from stored periods, notes and intimacy days and checks the
 * marks on days counted from today. build lays out a run from the given start through yesterday, a
 * note in 2 days and intimacy in 3 days, then calls buildDayStates before reading getDayStates. at
 * turns a missing day into an empty DayState, so absent days read as unmarked.
 */
package com.veldavan.calendarbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veldavan.calendarbp.fragments.calendar.CalendarModel;
import com.veldavan.calendarbp.fragments.calendar.DayState;
import com.veldavan.calendarbp.services.TrackedItem;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.joda.time.LocalDate;
import org.junit.Test;

public class CalendarModelTest extends AppTestCase {

    /** A run from start to yesterday, a note in 2 days and intimacy in 3 days; builds the states. */
    private static Map<LocalDate, DayState> build(LocalDate runStart) {
        TreeSet<LocalDate> periods = new TreeSet<>();
        for (LocalDate d = runStart; d.isBefore(today()); d = d.plusDays(1)) {
            periods.add(d);
        }
        storage().setPeriods(periods);
        TreeMap<LocalDate, String> notes = new TreeMap<>();
        notes.put(today().plusDays(2), "note");
        storage().setNotes(notes);
        storage().setIntimacies(new TreeSet<>(Collections.singleton(today().plusDays(3))));
        CalendarModel model = new CalendarModel(storage());
        model.buildDayStates();
        return model.getDayStates();
    }

    private static DayState at(Map<LocalDate, DayState> states, int daysFromToday) {
        DayState state = states.get(today().plusDays(daysFromToday));
        // Days without marks may be absent from the map; an empty state lets them be asserted as
        // all false.
        return state != null ? state : DayState.create();
    }

    @Test
    public void marksStoredAndProjectedPeriodsFertileWindowNotesIntimacyAndCycleDays() {
        storage().setFeature(TrackedItem.CYCLE_DAY, true);
        Map<LocalDate, DayState> states = build(today().minusDays(3));

        // The stored run shows as selected rather than period; projected days below are the
        // reverse.
        assertTrue(at(states, -1).getSelected());
        assertFalse(at(states, -1).getPeriod());
        // The run starts 3 days ago, so the next cycle starts 28 days later, at day 25 from today,
        // and the projected period covers days 25 to 28.
        for (int i = 25; i <= 28; i++) {
            assertTrue(at(states, i).getPeriod());
            assertFalse(at(states, i).getSelected());
        }
        assertFalse(at(states, 4).getFertile());
        // The fertile window covers days 5 to 11, with ovulation on day 10, 13 days after the run
        // start at -3.
        for (int i = 5; i <= 11; i++) {
            assertTrue(at(states, i).getFertile());
            assertEquals(i == 10, at(states, i).getOvulation());
        }
        assertTrue(at(states, 0).getToday());
        assertTrue(at(states, 2).getHasNote());
        assertTrue(at(states, 3).getIntimacy());
        // The run start counts as cycle day 1, so -3 is day 1 and today is day 4.
        assertEquals(Integer.valueOf(4), at(states, 0).getCycleDay());
    }

    @Test
    public void disabledFeaturesLeaveOutTheirMarks() {
        storage().setFeature(TrackedItem.FERTILITY, false);
        storage().setFeature(TrackedItem.INTIMACY, false);
        Map<LocalDate, DayState> states = build(today().minusDays(3));

        // With CYCLE_DAY left unset no day gets a cycle day, and with fertility and intimacy off
        // their marks vanish while notes stay.
        for (DayState state : states.values()) {
            assertFalse(state.getFertile() || state.getOvulation() || state.getIntimacy());
            assertNull(state.getCycleDay());
        }
        assertTrue(at(states, 2).getHasNote());
    }

    @Test
    public void selectedOvulationDaySkipsOnlyItsOwnFertileWindow() {
        // A 14-day run ending today puts the first ovulation day on today, a selected day.
        TreeSet<LocalDate> periods = new TreeSet<>();
        for (int i = 0; i < 14; i++) {
            periods.add(today().minusDays(i));
        }
        storage().setPeriods(periods);
        CalendarModel model = new CalendarModel(storage());
        model.buildDayStates();
        Map<LocalDate, DayState> states = model.getDayStates();

        // The run covers -13 through today, so ovulation 13 days after its start falls on today, a
        // selected day, and is not marked.
        assertFalse(at(states, 0).getOvulation());
        // That cycle's whole window, -5 to 1, is dropped with its ovulation day.
        assertFalse(at(states, -5).getFertile());
        assertFalse(at(states, 1).getFertile());
        // The next cycle, 28 days later, keeps its window, days 23 to 29 with ovulation on 28.
        assertTrue(at(states, 23).getFertile());
        assertTrue(at(states, 28).getOvulation());
    }
}
