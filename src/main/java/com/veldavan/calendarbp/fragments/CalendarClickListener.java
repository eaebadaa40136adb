/*
 * Opens the notes editor's date picker from the calendar button or date label, after first
 * offering to save unsaved note text.
 */
package com.veldavan.calendarbp.fragments;

import android.view.View;

class CalendarClickListener implements View.OnClickListener {
    final NotesFragment fragment;

    CalendarClickListener(NotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new DatePickerAction(this).guardUnsavedChanges();
    }
}
