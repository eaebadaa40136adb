/*
 * Drives the calendar grid of MainActivity by adapter position: position scans the date4j DateTime
 * items for a date, cell maps that position to a child view after idling, and tap and longPress
 * fire the grid's item listeners and idle so storage and views catch up. Tests cover toggling
 * period days by tap, moving to the next month, the legends and help dialog tied to the fertility
 * and intimacy features, the long-press day menu and its rows, and a native-graphics layout check
 * that six week rows, the legend and the notes header fit the default window.
 */
package com.veldavan.calendarbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldavan.calendarbp.fragments.NotesFragment;
import com.veldavan.calendarbp.services.TrackedItem;

import hirondelle.date4j.DateTime;

import java.util.Arrays;
import java.util.TreeSet;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class CalendarTest extends AppTestCase {

    @Test
    public void tapsToggleDaysAndRepaintTheGridWhileFarDaysAreIgnored() {
        // Intimacy is off so its legend and help entry can be checked as hidden at the end.
        storage().setFeature(TrackedItem.INTIMACY, false);
        // Yesterday is stored so that tapping today later joins it into a two-day run.
        storage().setPeriods(new TreeSet<>(Arrays.asList(today().minusDays(1))));
        MainActivity activity = startMain();
        GridView grid = grid(activity);
        TextView header = activity.findViewById(R.id.actionBarHeaderTitle);
        assertEquals(monthTitle(today()), title(grid).getText().toString());

        // A day of this month that is neither today nor the stored yesterday.
        LocalDate day = today().getDayOfMonth() <= 2 ? today().plusDays(2) : today().withDayOfMonth(1);
        // An unmarked cell has no background; marking the day gives it a LayerDrawable.
        assertNull(cell(grid, day).getBackground());
        tap(grid, day);
        assertTrue(storage().getPeriods().contains(day));
        assertTrue(cell(grid, day).getBackground() instanceof LayerDrawable);
        tap(grid, day);
        assertFalse(storage().getPeriods().contains(day));

        // Today joins the stored yesterday, so the header shows period day 2.
        tap(grid, today());
        assertEquals(String.format(activity.getString(R.string.status_period_day), 2), header.getText().toString());

        ((ViewGroup) title(grid).getParent()).getChildAt(2).performClick();
        idle();
        // The third child of the title's row moved the grid one month forward.
        assertEquals(monthTitle(today().plusMonths(1)), title(grid).getText().toString());
        Adapter cells = grid.getAdapter();
        // The last cell of next month's grid lies far from today; tapping it must add nothing, so
        // only yesterday and today stay stored.
        DateTime last = (DateTime) cells.getItem(cells.getCount() - 1);
        tap(grid, new LocalDate(last.getYear(), last.getMonth(), last.getDay()));
        assertEquals(2, storage().getPeriods().size());

        assertEquals(View.GONE, activity.findViewById(R.id.intimacy_legend).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fertilily_legend).getVisibility());
        activity.findViewById(R.id.help_button).performClick();
        idle();
        AlertDialog help = (AlertDialog) latestDialog();
        assertEquals(activity.getString(R.string.calendar_help), shadowOf(help).getTitle().toString());
        assertEquals(View.GONE, help.findViewById(R.id.calendar_help_intimacy).getVisibility());
    }

    @Test
    public void fertilityOffHidesItsLegends() {
        storage().setFeature(TrackedItem.FERTILITY, false);
        MainActivity activity = startMain();
        assertEquals(View.GONE, activity.findViewById(R.id.fertilily_legend).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ovulation_legend).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.intimacy_legend).getVisibility());
    }

    @Test
    public void dayMenuShowsTheCycleDayAndItsRowsMarkPeriodIntimacyAndOpenNotes() {
        // A 4-day run that started 13 days ago: today is day 14 of a 28-day cycle, the ovulation day.
        TreeSet<LocalDate> run = new TreeSet<>();
        for (int i = 10; i <= 13; i++) {
            run.add(today().minusDays(i));
        }
        storage().setPeriods(run);
        MainActivity activity = startMain();
        GridView grid = grid(activity);

        // The run started 13 days ago, so today is cycle day 14 and the menu reports a high
        // pregnancy chance.
        Dialog menu = longPress(grid, today());
        assertEquals(String.format(activity.getString(R.string.calendar_menu_day_of_cycle), 14),
                ((TextView) menu.findViewById(R.id.cycle_day)).getText().toString());
        assertEquals(activity.getString(R.string.calendar_dialog_high_pregnancy),
                ((TextView) menu.findViewById(R.id.pregnancy_chance)).getText().toString());
        // Row 0 is the period row, row 1 notes and row 2 intimacy; each label flips between add
        // and remove with the stored state, and each click closes the menu, so it is reopened for
        // every step.
        assertEquals(activity.getString(R.string.calendar_menu_period_add), clickRow(menu, 0));
        assertTrue(storage().getPeriods().contains(today()));
        assertEquals(activity.getString(R.string.calendar_menu_period_remove), clickRow(longPress(grid, today()), 0));
        assertFalse(storage().getPeriods().contains(today()));

        assertEquals(activity.getString(R.string.calendar_menu_sex_add), clickRow(longPress(grid, today()), 2));
        assertTrue(storage().getIntimacies().contains(today()));
        assertEquals(activity.getString(R.string.calendar_menu_sex_remove), clickRow(longPress(grid, today()), 2));
        assertFalse(storage().getIntimacies().contains(today()));

        // The notes row opens the notes view in the full-screen container, dated today.
        assertEquals(activity.getString(R.string.calendar_menu_note_add), clickRow(longPress(grid, today()), 1));
        ViewGroup fullScreen = activity.findViewById(R.id.full_screen_container);
        assertEquals(DateTimeFormat.forPattern("dd MMM yyyy").print(today()),
                ((TextView) fullScreen.findViewById(R.id.date)).getText().toString());
        assertTrue(fullScreen.findViewById(R.id.notes_text).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sixWeekRowsWholeLegendWordsAndTheNotesHeaderFitTheDefaultWindow() {
        // Native graphics mode gives views real sizes and line counts for the layout checks below.
        MainActivity activity = startMain();
        GridView grid = grid(activity);
        // 42 cells is six week rows of seven days.
        assertEquals(42, grid.getChildCount());
        View legend = (View) activity.findViewById(R.id.help_button).getParent();
        // The last cell's bottom must not reach below the top of the legend row.
        assertTrue(windowY(grid.getChildAt(41)) + grid.getChildAt(41).getHeight() <= windowY(legend));
        for (int id : new int[] {R.id.fertilily_legend, R.id.ovulation_legend, R.id.intimacy_legend}) {
            assertEquals(1, ((TextView) activity.findViewById(id)).getLineCount());
        }

        // show2 places the notes view in the activity; its date header must fit on one line and
        // the done button inside the window width.
        NotesFragment.newInstance(today()).show2(activity);
        idle();
        assertEquals(1, ((TextView) activity.findViewById(R.id.date)).getLineCount());
        View done = activity.findViewById(R.id.done_button);
        assertTrue(done.getRight() <= activity.getWindow().getDecorView().getWidth());
    }

    /**
     * Window coordinates let views under different parents be compared.
     */
    private static int windowY(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    static GridView grid(MainActivity activity) {
        // Package-visible so other tests can reach the grid nested somewhere in the calendar
        // container.
        return find(activity.findViewById(R.id.calendar_container));
    }

    /**
     * Depth-first search for the first GridView; returns null when there is none.
     */
    private static GridView find(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView title(GridView grid) {
        // The grid's parent holds the header row first, and the header's second child is the month
        // title.
        ViewGroup header = (ViewGroup) ((ViewGroup) grid.getParent()).getChildAt(0);
        return (TextView) header.getChildAt(1);
    }

    private static String monthTitle(LocalDate month) {
        // Upper-cased to match how the header prints the month.
        return DateTimeFormat.forPattern("MMMM yyyy").print(month).toUpperCase();
    }

    private static int position(GridView grid, LocalDate date) {
        Adapter cells = grid.getAdapter();
        for (int i = 0; i < cells.getCount(); i++) {
            DateTime day = (DateTime) cells.getItem(i);
            // Adapter items are date4j DateTime values; converting to LocalDate lets them compare
            // with the test's dates.
            if (new LocalDate(day.getYear(), day.getMonth(), day.getDay()).equals(date)) {
                return i;
            }
        }
        // A date outside the grid's shown days fails the test.
        throw new AssertionError("no cell for " + date);
    }

    private static View cell(GridView grid, LocalDate date) {
        idle();
        // Child indexes start at the first visible position, so the adapter position is shifted by
        // it; idling first lets the grid lay out its children.
        return grid.getChildAt(position(grid, date) - grid.getFirstVisiblePosition());
    }

    static void tap(GridView grid, LocalDate date) {
        int position = position(grid, date);
        // The position also serves as the item id.
        grid.performItemClick(cell(grid, date), position, position);
        idle();
    }

    private static Dialog longPress(GridView grid, LocalDate date) {
        int position = position(grid, date);
        // The listener is called directly, skipping touch handling.
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell(grid, date), position, position);
        idle();
        return latestDialog();
    }

    /** Clicks a row of the day menu, returns its label. */
    private static String clickRow(Dialog menu, int row) {
        ListView list = menu.findViewById(R.id.calendar_menu_list);
        View item = list.getChildAt(row);
        String label = ((TextView) item.findViewById(R.id.menu_item_text)).getText().toString();
        item.performClick();
        idle();
        // Every row click must close the menu.
        assertFalse(menu.isShowing());
        return label;
    }
}
