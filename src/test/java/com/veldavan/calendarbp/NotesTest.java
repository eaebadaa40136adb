/*
 * Tests the full-screen notes editor opened through NotesFragment.newInstance(date).show2: saving
 * on done, the unsaved-changes guard on back, moving to another date, and removing a note. Each
 * test seeds storage before startMain, opens the editor into full_screen_container, and then
 * checks the stored notes. A container child count of 0 marks the editor as closed. The helpers
 * read the activity field, so each test must set it before calling open, editor or answerGuard.
 */
package com.veldavan.calendarbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldavan.calendarbp.fragments.NotesFragment;

import java.util.TreeMap;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NotesTest extends AppTestCase {
    /**
     * Set at the start of each test. open and answerGuard use it to place and find the editor.
     */
    private MainActivity activity;

    @Test
    public void typedNoteIsSavedOnDone() {
        activity = startMain();
        open(today());
        type("Headache");
        editor().findViewById(R.id.done_button).performClick();
        idle();
        // Done stores the typed text under the editor's date.
        assertEquals("Headache", storage().getNotes().get(today()));
        assertEquals(activity.getString(R.string.app_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(0, editor().getChildCount());
    }

    @Test
    public void backAsksOnlyWhenTheTextDiffersFromTheStoredNote() {
        LocalDate noted = today().minusDays(3);
        TreeMap<LocalDate, String> notes = new TreeMap<>();
        notes.put(noted, "old");
        storage().setNotes(notes);
        activity = startMain();

        open(today());
        type("draft");
        // No note is stored for today, so typing "draft" counts as a change and the guard appears.
        // The negative button discards the text, and nothing is stored.
        answerGuard(DialogInterface.BUTTON_NEGATIVE);
        assertNull(storage().getNotes().get(today()));

        open(noted);
        type("new");
        // The positive button saves the changed text over the stored "old".
        answerGuard(DialogInterface.BUTTON_POSITIVE);
        assertEquals("new", storage().getNotes().get(noted));

        open(noted);
        // An empty text saved with the positive button removes the date's entry instead of storing
        // an empty string.
        type("");
        answerGuard(DialogInterface.BUTTON_POSITIVE);
        assertFalse(storage().getNotes().containsKey(noted));

        // No stored note and an empty text: nothing changed, the editor closes at once.
        open(noted);
        // Counting the shown dialogs before and after proves the back press opened no guard.
        int dialogs = ShadowDialog.getShownDialogs().size();
        editor().findViewById(R.id.back_button).performClick();
        idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(0, editor().getChildCount());
    }

    @Test
    public void pickedDateLoadsItsNoteAndRemoveAsksFirst() {
        LocalDate other = today().minusDays(3);
        TreeMap<LocalDate, String> notes = new TreeMap<>();
        notes.put(today(), "first");
        notes.put(other, "second");
        storage().setNotes(notes);
        activity = startMain();

        open(today());
        editor().findViewById(R.id.calendar_button).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // DatePickerDialog counts months from 0, while Joda's getMonthOfYear counts from 1, hence
        // the minus one.
        picker.updateDate(other.getYear(), other.getMonthOfYear() - 1, other.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the picker loads the note stored for the picked date into the text field.
        assertEquals("second", text());
        // The date label must now show the picked day in the dd MMM yyyy pattern, not today.
        assertEquals(DateTimeFormat.forPattern("dd MMM yyyy").print(other),
                ((TextView) editor().findViewById(R.id.date)).getText().toString());

        editor().findViewById(R.id.remove_button).performClick();
        idle();
        AlertDialog confirm = (AlertDialog) latestDialog();
        assertEquals(activity.getString(R.string.notes_remove), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Removing deletes only the picked date's note. Today's "first" stays.
        assertFalse(storage().getNotes().containsKey(other));
        assertEquals("first", storage().getNotes().get(today()));
        assertEquals(activity.getString(R.string.app_removed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, editor().getChildCount());
    }

    /**
     * Shows the editor for the given date in the activity, then idles so that its views can be
     * found.
     */
    private void open(LocalDate date) {
        NotesFragment.newInstance(date).show2(activity);
        idle();
    }

    private ViewGroup editor() {
        return activity.findViewById(R.id.full_screen_container);
    }

    private void type(String text) {
        ((TextView) editor().findViewById(R.id.notes_text)).setText(text);
    }

    private String text() {
        return ((TextView) editor().findViewById(R.id.notes_text)).getText().toString();
    }

    /** Back with unsaved changes shows the guard; the given button answers it and the editor closes. */
    private void answerGuard(int button) {
        editor().findViewById(R.id.back_button).performClick();
        idle();
        // The guard carries the notes_was_not_saved title whichever button is then pressed.
        AlertDialog guard = (AlertDialog) latestDialog();
        assertTrue(guard.isShowing());
        assertEquals(activity.getString(R.string.notes_was_not_saved), shadowOf(guard).getTitle().toString());
        guard.getButton(button).performClick();
        idle();
        assertEquals(0, editor().getChildCount());
    }
}
