/*
 * Supplies the back-button outcome for the unsaved-changes guard: proceed() logs an exit event
 * with the text lengths and closes the notes fragment.
 */
package com.veldavan.calendarbp.fragments;

class BackGuardAction extends UnsavedChangesGuard {
    final BackClickListener listener;

    BackGuardAction(BackClickListener listener) {
        super(listener.fragment);
        this.listener = listener;
    }

    @Override
    public void proceed() {
        String text = listener.fragment.notesText.getText().toString();
        listener.fragment.logNoteEvent("note exit no change", text);
        listener.fragment.close();
    }
}
