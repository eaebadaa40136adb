/*
 * Tests of the notes timeline: the tab's list, search box and fab, plus TimelineData and
 * AppUtils.highlightText on their own. Notes are written through storage() before the tab opens.
 * The list carries a header and a footer row, so counts subtract two and rowText shifts positions
 * by one. A tap on a row or on the fab opens NotesFragment, found by its tag, and its date shows
 * which note was opened.
 */
package com.veldavan.calendarbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldavan.calendarbp.fragments.NotesFragment;
import com.veldavan.calendarbp.fragments.timeline.TimelineData;
import com.veldavan.calendarbp.fragments.timeline.TimelineItem;

import java.util.List;
import java.util.TreeMap;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TimelineTest extends AppTestCase {

    /**
     * Arguments alternate date and text; a wrong type throws ClassCastException, and no arguments
     * stores an empty map, which the last TimelineData test uses to clear all notes.
     */
    private static void storeNotes(Object... dateAndText) {
        TreeMap<LocalDate, String> notes = new TreeMap<>();
        for (int i = 0; i < dateAndText.length; i += 2) {
            notes.put((LocalDate) dateAndText[i], (String) dateAndText[i + 1]);
        }
        storage().setNotes(notes);
    }

    private static MainActivity openTimeline() {
        MainActivity activity = startMain();
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(1).performClick();
        idle();
        return activity;
    }

    /** The text views of the list's rows, header and footer left out. */
    private static TextView rowText(ListView list, int row, int id) {
        // No convert view is passed, so each call builds a fresh row from the adapter's current,
        // possibly filtered, items.
        return list.getAdapter().getView(row + 1, null, list).findViewById(id);
    }

    private static LocalDate openedNoteDate(Activity activity) {
        NotesFragment notes = (NotesFragment) activity.getFragmentManager().findFragmentByTag(NotesFragment.TAG);
        return notes.getDate();
    }

    @Test
    public void timelineListsNotesNewestFirstSearchesAndOpensATappedNote() {
        storeNotes(today().minusDays(10), "Headache all day", today().minusDays(2), "Yoga class");
        MainActivity activity = openTimeline();
        ListView list = activity.findViewById(R.id.notes_timeline_list);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timeline_view).getVisibility());
        // Two notes plus the header and footer rows.
        assertEquals(2, list.getCount() - 2);
        assertEquals("Yoga class", rowText(list, 0, R.id.timeline_text).getText().toString());
        assertEquals("Headache all day", rowText(list, 1, R.id.timeline_text).getText().toString());

        EditText search = activity.findViewById(R.id.search_input);
        // The query's case differs from the note, yet it matches, and the highlight keeps the
        // note's own casing, "Yoga".
        search.setText("yOGA");
        assertEquals(1, list.getCount() - 2);
        Spanned text = (Spanned) rowText(list, 0, R.id.timeline_text).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Exactly one coloured span, covering only the matched word.
        assertEquals(1, spans.length);
        assertEquals("Yoga", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        View noResults = activity.findViewById(R.id.timeline_no_results_found);
        assertEquals(View.GONE, noResults.getVisibility());

        search.setText("migraine");
        // A query that matches nothing shows the no-results view.
        assertEquals(View.VISIBLE, noResults.getVisibility());
        View clear = activity.findViewById(R.id.search_close_icon);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", search.getText().toString());
        // Once the search is empty the clear icon is INVISIBLE, not GONE, so it keeps its space.
        assertEquals(View.INVISIBLE, clear.getVisibility());
        assertEquals(View.GONE, noResults.getVisibility());
        assertEquals(2, list.getCount() - 2);

        // Position 2 is the second data row after the header, the older note from ten days ago.
        list.performItemClick(rowText(list, 1, R.id.timeline_text), 2, 0);
        idle();
        assertEquals(today().minusDays(10), openedNoteDate(activity));
    }

    @Test
    public void emptyTimelineLeadsToCalendarHelpAndFabOpensTodaysNote() {
        MainActivity activity = openTimeline();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_text).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.timeline_view).getVisibility());

        activity.findViewById(R.id.add_notes_fab).performClick();
        idle();
        // The fab opens today's note as the single view in the full-screen container.
        assertEquals(today(), openedNoteDate(activity));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.full_screen_container)).getChildCount());

        // The no-data button switches to the calendar page and shows the calendar help about
        // notes.
        activity.findViewById(R.id.no_data_next_button).performClick();
        idle();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        ShadowAlertDialog help = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.calendar_help_notes), help.getMessage().toString());
    }

    @Test
    public void timelineDataSortsNewestFirstAndFiltersByTextOrPrintedDate() {
        LocalDate older = new LocalDate(2023, 3, 14);
        LocalDate newer = new LocalDate(2024, 7, 2);
        // The first note has a line break and upper-case words; the query "tired" still finds it.
        storeNotes(older, "Cramps\nand TIRED", newer, "Dentist");
        TimelineData data = new TimelineData(app());
        assertEquals(2, data.getItems().size());
        assertEquals(newer, data.getItems().get(0).getDate());

        data.setQuery("tired");
        List<TimelineItem> found = data.getItems();
        assertEquals(1, found.size());
        assertEquals(older, found.get(0).getDate());
        // The month is printed by Joda in the default locale and upper-cased, so a query such as
        // "02" plus the month matches only the newer note's printed date.
        String month = DateTimeFormat.forPattern("MMM").print(newer).toUpperCase();
        data.setQuery("02 " + month);
        assertEquals(newer, data.getItems().get(0).getDate());
        assertEquals(1, data.getItems().size());
        data.setQuery("nothing like it");
        assertTrue(data.getItems().isEmpty());
        // hasData reflects the stored notes, not the filtered result, so it stays true when a
        // query finds nothing.
        assertTrue(data.hasData());
        storeNotes();
        assertTrue(!new TimelineData(app()).hasData());
    }

    @Test
    public void highlightWrapsEveryMatchIgnoringCaseAndKeepsTheTextOtherwise() {
        // Each match is wrapped on its own and keeps its original casing.
        assertEquals("<font color=\"red\">Ab</font>c<font color=\"red\">ab</font>",
                AppUtils.highlightText("Abcab", "ab", "red"));
        // Matches do not overlap: after the x the five a's give two "aa" pairs and one leftover
        // "a".
        assertEquals("x<font color=\"#1\">aa</font><font color=\"#1\">aa</font>a",
                AppUtils.highlightText("xaaaaa", "AA", "#1"));
        // An empty, null or unmatched query returns the text unchanged.
        assertEquals("plain", AppUtils.highlightText("plain", "", "red"));
        assertEquals("plain", AppUtils.highlightText("plain", null, "red"));
        assertEquals("plain", AppUtils.highlightText("plain", "z", "red"));
    }
}
