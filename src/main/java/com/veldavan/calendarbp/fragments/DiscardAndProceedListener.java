/*
 * Handles the guard dialog's continue button: runs the guarded action without saving, so the
 * edited text is left unstored.
 */
package com.veldavan.calendarbp.fragments;

import android.content.DialogInterface;

class DiscardAndProceedListener implements DialogInterface.OnClickListener {
    final UnsavedChangesGuard guard;

    DiscardAndProceedListener(UnsavedChangesGuard guard) {
        this.guard = guard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        guard.proceed();
    }
}
