/*
 * Base for actions that leave or replace the current note. guardUnsavedChanges calls proceed()
 * directly when the edit box matches originalText, and otherwise asks first. The dialog's save
 * button saves and then proceeds; continue proceeds without saving. Subclasses supply only
 * proceed().
 */
package com.veldavan.calendarbp.fragments;

import android.support.v7.app.AlertDialog;

import com.veldavan.calendarbp.R;

abstract class UnsavedChangesGuard {
    final NotesFragment notesFragment;

    UnsavedChangesGuard(NotesFragment fragment) {
        this.notesFragment = fragment;
    }

    public void guardUnsavedChanges() {
        if (hasUnsavedChanges()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(notesFragment.getContext());
            builder.setTitle(R.string.notes_was_not_saved)
                    .setNegativeButton(R.string.app_continue, new DiscardAndProceedListener(this))
                    .setPositiveButton(R.string.app_save, new SaveAndProceedListener(this));
            builder.create().show();
        } else {
            proceed();
        }
    }

    private boolean hasUnsavedChanges() {
        // Changed means a day without a note now has text, or a stored note differs; null with an
        // empty box is unchanged, "abc" edited to "abd" is changed.
        String text = notesFragment.notesText.getText().toString();
        return notesFragment.originalText == null && !text.isEmpty() ||
                notesFragment.originalText != null && !notesFragment.originalText.equals(text);
    }

    public abstract void proceed();
}
