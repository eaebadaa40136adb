/*
 * Handles cancelling the remove-note dialog: nothing is deleted, and only an event is logged, with
 * the new length given as zero.
 */
package com.veldavan.calendarbp.fragments;

import android.content.DialogInterface;

class RemoveCancelListener implements DialogInterface.OnClickListener {
    final NotesFragment fragment;

    RemoveCancelListener(NotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.logNoteEvent("note remove dialog close", "");
    }
}
