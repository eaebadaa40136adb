/*
 * Sends the remove button to the fragment's confirmation dialog; nothing is deleted until that
 * dialog is confirmed.
 */
package com.veldavan.calendarbp.fragments;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
    final NotesFragment fragment;

    RemoveClickListener(NotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showRemoveDialog();
    }
}
