/*
 * Handles the guard dialog's save button: saves the note first, so storage holds the edited text
 * before the guarded action runs.
 */
package com.veldavan.calendarbp.fragments;

import android.content.DialogInterface;

class SaveAndProceedListener implements DialogInterface.OnClickListener {
    final UnsavedChangesGuard guard;

    SaveAndProceedListener(UnsavedChangesGuard guard) {
        this.guard = guard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        guard.notesFragment.saveNote();
        guard.proceed();
    }
}
