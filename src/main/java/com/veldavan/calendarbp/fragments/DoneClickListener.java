/*
 * Handles the done button: saves the note, which writes storage and shows a toast, then closes the
 * editor.
 */
package com.veldavan.calendarbp.fragments;

import android.view.View;

class DoneClickListener implements View.OnClickListener {
    final NotesFragment fragment;

    DoneClickListener(NotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.saveNote();
        fragment.close();
    }
}
