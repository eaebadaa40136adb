/*
 * Confirms removal of the note for the fragment's current date: deletes it from the shared notes
 * map, writes the map to storage and logs the removal.
 */
package com.veldavan.calendarbp.fragments;

import android.content.DialogInterface;
import android.widget.Toast;

import com.veldavan.calendarbp.R;

class RemoveConfirmListener implements DialogInterface.OnClickListener {
    final NotesFragment fragment;

    RemoveConfirmListener(NotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removing a date with no note leaves the map as it was, yet the map is still written and
        // the event logged.
        fragment.notes.remove(fragment.date);
        fragment.noteStore.setNotes(fragment.notes);
        fragment.logNoteEvent("note remove from dialog", "");
        // The deletion is already stored, whatever isAdded() returns.
        if (fragment.isAdded()) {
            Toast.makeText(fragment.getContext(), R.string.app_removed, Toast.LENGTH_SHORT).show();
            fragment.close();
        }
    }
}
