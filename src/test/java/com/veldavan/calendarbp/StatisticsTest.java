/*
 * Tests of the statistics tab and of StatisticsCalculator. The screen tests store periods and
 * intimacies through storage(), open the third tab by clicking its tab view, and read charts,
 * averages and the history view from their section containers. The unit tests call the
 * calculator's static methods with small hand-built inputs. Helpers build runs of consecutive days
 * or period pairs, and drawnYear reads what HistoryView paints by recording drawText calls on a
 * stub canvas.
 */
package com.veldavan.calendarbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.veldavan.calendarbp.fragments.statistics.StatisticsCalculator;
import com.veldavan.calendarbp.services.TrackedItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.joda.time.LocalDate;
import org.junit.Test;

public class StatisticsTest extends AppTestCase {

    /**
     * Returns count consecutive days starting at first, so days(d, 5) holds d through d plus 4; a
     * count of zero gives an empty set.
     */
    private static TreeSet<LocalDate> days(LocalDate first, int count) {
        TreeSet<LocalDate> days = new TreeSet<>();
        for (int i = 0; i < count; i++) {
            days.add(first.plusDays(i));
        }
        return days;
    }

    /**
     * Child 2 of the tab strip is the statistics tab; idle() runs after the click, before any view
     * is read.
     */
    private static MainActivity openStatistics() {
        MainActivity activity = startMain();
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(2).performClick();
        idle();
        return activity;
    }

    /**
     * The lookup is scoped to a container because the period and intimacy sections reuse the same
     * child ids, such as chart_left_value and no_data_view.
     */
    private static View in(MainActivity activity, int containerId, int id) {
        return activity.findViewById(containerId).findViewById(id);
    }

    private static String text(MainActivity activity, int containerId, int id) {
        return ((TextView) in(activity, containerId, id)).getText().toString();
    }

    /**
     * The first text HistoryView draws is the year it shows. It is drawn at size 0: HistoryView grows
     * its text until the measured bounds fill a cell, and Robolectric's legacy graphics (the only
     * ones on every platform) measure bounds without the text size.
     */
    private static String drawnYear(View historyView) {
        final List<String> texts = new ArrayList<>();
        // A zero-size layout is enough here, since only the order of the drawn texts is used and
        // not their position.
        historyView.layout(0, 0, 0, 0);
        historyView.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        // Throws IndexOutOfBoundsException if the view draws no text at all.
        return texts.get(0);
    }

    @Test
    public void statisticsTabShowsChartsAveragesAndHistoryByYear() {
        // Two five-day periods, starting 40 and 12 days ago: their starts are 28 days apart, which
        // gives the expected cycle of about 28 and period length of about 5.
        TreeSet<LocalDate> periods = days(today().minusDays(40), 5);
        periods.addAll(days(today().minusDays(12), 5));
        storage().setPeriods(periods);
        LocalDate monthStart = today().dayOfMonth().withMinimumValue();
        // Two intimacies, on the first and the last day of the current month.
        storage().setIntimacies(new TreeSet<>(Arrays.asList(monthStart, monthStart.dayOfMonth().withMaximumValue())));
        MainActivity activity = openStatistics();

        int period = R.id.period_statistics_container;
        CombinedChart chart = (CombinedChart) in(activity, period, R.id.bar_chart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // One bar for each of the two stored periods.
        assertEquals(2, chart.getData().getBarData().getDataSets().get(0).getEntryCount());
        assertEquals(View.GONE, in(activity, period, R.id.no_data_view).getVisibility());
        assertEquals("\u2248 28", text(activity, period, R.id.chart_left_value));
        assertEquals("\u2248 5", text(activity, period, R.id.chart_right_value));

        int intimacy = R.id.intimacy_statistics_container;
        assertEquals(View.VISIBLE, in(activity, intimacy, R.id.line_chart_view).getVisibility());
        // The left value is shown without the approximate sign and the right value with it; both
        // come to 2 for the two entries in this month.
        assertEquals("2", text(activity, intimacy, R.id.chart_left_value));
        assertEquals("\u2248 2", text(activity, intimacy, R.id.chart_right_value));
        // With data present the fab is hidden; the no-data test below expects it to be visible.
        assertEquals(View.GONE, activity.findViewById(R.id.calendar_fab).getVisibility());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_view_container).getVisibility());
        View historyView = activity.findViewById(R.id.history_view);
        int year = today().getYear();
        assertEquals(String.valueOf(year), drawnYear(historyView));
        ((ViewGroup) activity.findViewById(R.id.history_year_selector)).getChildAt(1).performClick();
        assertEquals(String.valueOf(year - 1), drawnYear(historyView));
    }

    @Test
    public void withoutDataNoDataViewsShowUntilStorageChangesAndFabGoesToCalendar() {
        MainActivity activity = openStatistics();
        // With empty storage all three sections show their no-data views, and the history
        // container is hidden.
        assertEquals(View.VISIBLE, in(activity, R.id.period_statistics_container, R.id.no_data_view).getVisibility());
        assertEquals(View.GONE, in(activity, R.id.period_statistics_container, R.id.bar_chart).getVisibility());
        assertEquals(View.VISIBLE, in(activity, R.id.intimacy_statistics_container, R.id.no_data_view).getVisibility());
        assertEquals(View.VISIBLE, in(activity, R.id.period_history_container, R.id.no_data_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.history_view_container).getVisibility());

        // Four days ending today form a single period: the cycle average needs two periods and
        // shows "-", while the period length comes to about 4.
        storage().setPeriods(days(today().minusDays(3), 4));
        idle();
        assertEquals(View.VISIBLE, in(activity, R.id.period_statistics_container, R.id.bar_chart).getVisibility());
        assertEquals("-", text(activity, R.id.period_statistics_container, R.id.chart_left_value));
        assertEquals("\u2248 4", text(activity, R.id.period_statistics_container, R.id.chart_right_value));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_view_container).getVisibility());
        // Still no data for intimacy, because none has been stored.
        assertEquals(View.VISIBLE, in(activity, R.id.intimacy_statistics_container, R.id.no_data_view).getVisibility());

        // Turning the intimacy feature off hides the whole intimacy section, not just its chart.
        storage().setFeature(TrackedItem.INTIMACY, false);
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.intimacy_statistics_container).getVisibility());

        View fab = activity.findViewById(R.id.calendar_fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        idle();
        // The fab switches the pager to page 0, the calendar.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /**
     * Arguments come in pairs of day offset from 1 January 2024 and length in days; the end is
     * start plus length minus one, so (0, 5) runs 1 to 5 January inclusive. An odd number of
     * arguments throws ArrayIndexOutOfBoundsException.
     */
    private static List<DatePair<LocalDate, LocalDate>> periods(int... startOffsetAndLength) {
        List<DatePair<LocalDate, LocalDate>> list = new ArrayList<>();
        LocalDate base = new LocalDate(2024, 1, 1);
        for (int i = 0; i < startOffsetAndLength.length; i += 2) {
            LocalDate start = base.plusDays(startOffsetAndLength[i]);
            list.add(new DatePair<>(start, start.plusDays(startOffsetAndLength[i + 1] - 1)));
        }
        return list;
    }

    @Test
    public void periodAveragesCountBothEndsAndNeedTwoPeriodsForACycle() {
        // An empty list gives null, not zero.
        assertNull(StatisticsCalculator.averagePeriodLength(periods()));
        // Lengths 5 and 6 average 5.5, which is expected as 6.
        assertEquals(Integer.valueOf(6), StatisticsCalculator.averagePeriodLength(periods(0, 5, 28, 6)));
        // A single period has no gap between starts, so there is no cycle length.
        assertNull(StatisticsCalculator.averageCycleLength(periods(0, 5)));
        // given out of order: the gaps between sorted starts are 28 and 31
        assertEquals(Integer.valueOf(30), StatisticsCalculator.averageCycleLength(periods(59, 4, 0, 5, 28, 5)));
        assertEquals("-", StatisticsCalculator.formatApproximate(null));
        assertEquals("\u2248 28", StatisticsCalculator.formatApproximate(28));
    }

    @Test
    public void intimacyCountsUseTheMonthWindowAndTheMonthsBetweenEntries() {
        LocalDate now = new LocalDate(2024, 6, 15);
        // With no intimacies stored the monthly average is 0, not null as the period averages
        // would be.
        assertEquals(Integer.valueOf(0), StatisticsCalculator.averageMonthlyCount(storage(), now, 9));
        // in the window: May 2, May 20 and June 30 over two months; the day before the window
        // and the first day of the next month are left out
        storage().setIntimacies(new TreeSet<>(Arrays.asList(new LocalDate(2023, 9, 30),
                new LocalDate(2024, 5, 2), new LocalDate(2024, 5, 20), new LocalDate(2024, 6, 30),
                new LocalDate(2024, 7, 1))));
        // Three entries over two months is 1.5, expected as 2.
        assertEquals(Integer.valueOf(2), StatisticsCalculator.averageMonthlyCount(storage(), now, 9));

        storage().setIntimacies(new TreeSet<>(Arrays.asList(new LocalDate(2024, 3, 31),
                new LocalDate(2024, 4, 1), now, now.plusDays(1))));
        // Counting three months back from 15 June: 31 March is left out, 1 April and 15 June
        // count, and 16 June is left out as after now, giving 2.
        assertEquals(2, StatisticsCalculator.countEntriesSince(storage(), now, 3));
    }
}
