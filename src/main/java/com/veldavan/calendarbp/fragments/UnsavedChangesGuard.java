package com.veldavan.calendarbp.fragments;

import com.veldavan.calendarbp.R;

/**
 * Calls proceed() directly when nothing changed. Otherwise it asks whether to save first or
 * continue and lose the edits.
 */
abstract class UnsavedChangesGuard {
    final NotesFragment notesFragment;

    UnsavedChangesGuard(NotesFragment fragment) {
        this.notesFragment = fragment;
    }

    public void guardUnsavedChanges() {
        if (hasUnsavedChanges()) {
            android.support.v7.a.k builder = new android.support.v7.a.k(notesFragment.i());
            builder.a(R.string.notes_was_not_saved)
                    .b(R.string.app_continue, new DiscardAndProceedListener(this))
                    .a(R.string.app_save, new SaveAndProceedListener(this));
            builder.b().show();
        } else {
            proceed();
        }
    }

    private boolean hasUnsavedChanges() {
        String text = notesFragment.notesText.getText().toString();
        // A null original counts as empty. So typing into a missing note is a change, but leaving
        // it blank is not.
        return notesFragment.originalText == null && !text.isEmpty() ||
                notesFragment.originalText != null && !notesFragment.originalText.equals(text);
    }

    public abstract void proceed();
}
