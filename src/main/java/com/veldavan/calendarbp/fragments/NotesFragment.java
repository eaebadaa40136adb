/*
 * Full-screen editor for the note attached to one day, backed by a date-keyed map from
 * PreferenceStorage. newInstance packs the date into the arguments, show2 slides the fragment into
 * the full-screen container on the back stack, onCreate reads the date and services, and
 * onCreateView loads the map and wires the buttons to the package's listener classes. loadNote
 * records the stored text as originalText; the unsaved-changes guard compares the edit box against
 * it, saveNote writes the whole map back, and close removes the fragment and pops the back stack.
 * Picking another date reloads the editor for that day.
 */
package com.veldavan.calendarbp.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veldavan.calendarbp.AppUtils;
import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.DateConverter;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

import java.util.SortedMap;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class NotesFragment extends android.support.v4.app.Fragment implements DatePickerDialog.OnDateSetListener {
    public static final String TAG = NotesFragment.class.getCanonicalName();

    /**
     * Two-digit day, abbreviated month name and four-digit year; used for the date label and the
     * change-date analytics event.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormat.forPattern("dd MMM yyyy");

    /**
     * Package-private so the listener and guard classes in this package can read and change these
     * directly.
     */
    EditText notesText;
    /**
     * Loaded in onCreateView; saveNote and the remove confirmation change it and write the whole
     * map back.
     */
    SortedMap<LocalDate, String> notes;
    LocalDate date;
    /**
     * Text stored for date when it was last loaded, or null when the day had no note; the baseline
     * for change checks in saveNote and the guard.
     */
    String originalText;
    DatePickerDialog datePicker;
    PreferenceStorage noteStore;
    private TextView dateView;
    private Context context;
    private AnalyticsTracker analytics;

    /**
     * The date travels as a string under "notes_date" and is parsed back in onCreate(Bundle), so both
     * sides must use DateConverter.
     */
    public static NotesFragment newInstance(LocalDate date) {
        NotesFragment notesFragment = new NotesFragment();
        Bundle args = new Bundle();
        args.putString("notes_date", DateConverter.formatDate(date));
        notesFragment.setArguments(args);
        return notesFragment;
    }

    /**
     * Replaces whatever the full-screen container holds and records the change on the back stack
     * under TAG, with slide animations for entering, exiting and popping.
     */
    public void show2(android.support.v4.app.FragmentActivity activity) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right,
                R.anim.slide_out_right);
        transaction.replace(R.id.full_screen_container, this, TAG);
        transaction.addToBackStack(TAG);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must come from newInstance; a null parse result ends creation with an
        // IllegalArgumentException.
        date = DateConverter.parseDate(getArguments().getString("notes_date"));
        if (date == null) {
            throw new IllegalArgumentException("No date provided for notes editor");
        }
        context = getContext();
        analytics = AnalyticsTracker.getInstance(context);
        noteStore = PreferenceStorage.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notes_fragment, container, false);
        view.findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this));
        view.findViewById(R.id.done_button).setOnClickListener(new DoneClickListener(this));
        view.findViewById(R.id.remove_button).setOnClickListener(new RemoveClickListener(this));
        // The calendar button and the date label each get their own CalendarClickListener, both
        // opening the same picker.
        view.findViewById(R.id.calendar_button).setOnClickListener(createDateClickListener());
        notesText = view.findViewById(R.id.notes_text);
        dateView = view.findViewById(R.id.date);
        dateView.setOnClickListener(createDateClickListener());
        // Fetched from storage each time the view is built.
        notes = noteStore.getNotes();
        // DatePickerDialog months start at 0 while Joda months start at 1, hence the minus one;
        // onDateSet adds it back.
        datePicker = new DatePickerDialog(requireActivity(), this, date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        // Must run before logging, because logNoteEvent reads originalText for the old length.
        loadNote();
        logNoteEvent("open note", null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Opens the soft keyboard once the view exists, for the edit box that loadNote focused.
        AppUtils.showKeyboard(notesText, getContext());
    }

    /**
     * Serves both the first load and a date change; a day without a note gives null, which leaves
     * the box empty and originalText null.
     */
    private void loadNote() {
        originalText = notes.get(date);
        notesText.setText(originalText);
        notesText.requestFocus();
        notesText.setSelection(0); // place the cursor at the start of the text
        dateView.setText(formatDate());
    }

    /**
     * The keyboard is hidden even when isAdded() is false and the method returns early.
     */
    final void close() {
        AppUtils.hideKeyboard(notesText, getContext());
        if (!isAdded()) {
            return;
        }
        // Removes this fragment with the slide-out animation, then pops the back-stack entry that
        // show2 pushed.
        android.app.FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
        transaction.remove(this);
        transaction.commit();
        fragmentManager.popBackStack();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Converts the picker's zero-based month back to Joda's 1-based month, so month 0 becomes
        // January; the box is then reloaded for the new day, replacing any typed text.
        date = new LocalDate(year, month + 1, day);
        loadNote();
        analytics.logEvent("notes_change_date", "new date: " + DATE_FORMAT.print(date));
    }

    /**
     * Three outcomes: unchanged text logs no change, emptied text deletes the day's entry,
     * anything else stores it. The map is written and the toast shown in each case, including the
     * unchanged one.
     */
    final void saveNote() {
        String text = notesText.getText().toString();
        // Example: originalText null with an empty box counts as unchanged even though equals
        // fails; originalText "abc" with an empty box takes the removal branch.
        if (text.equals(originalText) || (originalText == null && text.isEmpty())) {
            logNoteEvent("note exit no change", text);
        } else if (text.isEmpty()) {
            notes.remove(date);
            logNoteEvent("remove note", text);
        } else {
            notes.put(date, text);
            logNoteEvent("add note", text);
        }

        noteStore.setNotes(notes);
        Toast.makeText(context, R.string.app_saved, Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs only lengths, not the note text; null on either side counts as 0, so originalText null
     * and text "hi" give old 0, new 2.
     */
    void logNoteEvent(String type, String text) {
        int oldLength = originalText != null ? originalText.length() : 0;
        int newLength = text != null ? text.length() : 0;
        analytics.logEvent(type, String.format("Date %s, old text length: %d, new text length: %d", date, oldLength, newLength));
    }

    public LocalDate getDate() {
        return date;
    }

    private String formatDate() {
        return DATE_FORMAT.print(getDate());
    }

    private View.OnClickListener createDateClickListener() {
        return new CalendarClickListener(this);
    }

    /**
     * Asks for confirmation; deletion and storage happen in RemoveConfirmListener, while
     * cancelling only logs an event.
     */
    final void showRemoveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.notes_remove))
                .setPositiveButton(getString(R.string.app_remove), new RemoveConfirmListener(this))
                .setNegativeButton(getString(R.string.app_cancel), new RemoveCancelListener(this));
        builder.create().show();
    }
}
