/*
 * Tests the home-screen widget through Robolectric's AppWidgetManager shadow. A widget is created
 * from MyWidgetProvider, and its rendered view is read back for the current and next status texts.
 * Periods are stored as three-day runs that start a given number of days ago, so each expected
 * text follows from that day count.
 */
package com.veldavan.calendarbp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veldavan.calendarbp.services.TrackedItem;

import java.util.Arrays;
import java.util.TreeSet;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget (default 28-day cycle, 4-day period). */
public class WidgetTest extends AppTestCase {

    @Test
    public void placedWidgetShowsCycleDayAndNextStatusAndOpensTheApp() {
        periodStartedDaysAgo(2);
        int id = widgets().createWidget(MyWidgetProvider.class, R.layout.widget);
        View widget = widgets().getViewFor(id);
        // A period that started two days ago makes today day 3, because the first day counts as
        // day 1.
        assertEquals("Day 3", text(widget, R.id.current_status));
        assertEquals("6 days", text(widget, R.id.next_status));

        widget.performClick();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void leavingTheAppUpdatesPlacedWidgets() {
        int id = widgets().createWidget(MyWidgetProvider.class, R.layout.widget);
        // With nothing stored the current status shows "-".
        assertEquals("-", text(widgets().getViewFor(id), R.id.current_status));
        storage().setSettingsConfigured(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Periods are stored only after setup, so the day count seen below can only come from the
        // update sent when the activity leaves.
        periodStartedDaysAgo(2);
        controller.pause().stop();
        idle();

        Intent update = null;
        // The last update broadcast is kept; it must carry exactly the placed widget's id.
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
                update = intent;
            }
        }
        assertNotNull(update);
        assertArrayEquals(new int[] {id}, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        assertEquals("Day 3", text(widgets().getViewFor(id), R.id.current_status));
    }

    @Test
    public void nextStatusShowsDelayTodayOrPeriodCountdown() {
        int id = widgets().createWidget(MyWidgetProvider.class, R.layout.widget);
        // 29 days after the start is past the 28-day cycle, so the status is delayed; at 28 days
        // the period is due today.
        assertEquals("Delayed", nextStatus(id, 29));
        assertEquals("Today", nextStatus(id, 28));
        storage().setFeature(TrackedItem.FERTILITY, false);
        // With fertility off, the next status counts down to the period: 28 minus 2 gives 26 days.
        assertEquals("26 days", nextStatus(id, 2));
    }

    private static String nextStatus(int id, int daysSincePeriodStart) {
        periodStartedDaysAgo(daysSincePeriodStart);
        // onUpdate is called directly, so the view is refreshed without waiting for a broadcast.
        new MyWidgetProvider().onUpdate(app(), AppWidgetManager.getInstance(app()), new int[] {id});
        return text(widgets().getViewFor(id), R.id.next_status);
    }

    private static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app()));
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** A three-day period whose first day was the given number of days ago. */
    private static void periodStartedDaysAgo(int days) {
        LocalDate start = today().minusDays(days);
        storage().setPeriods(new TreeSet<>(Arrays.asList(start, start.plusDays(1), start.plusDays(2))));
    }
}
