/*
 * Handles the notes editor's back button by running the unsaved-changes check, which ends in
 * BackGuardAction closing the editor.
 */
package com.veldavan.calendarbp.fragments;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final NotesFragment fragment;

    BackClickListener(NotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new BackGuardAction(this).guardUnsavedChanges();
    }
}
