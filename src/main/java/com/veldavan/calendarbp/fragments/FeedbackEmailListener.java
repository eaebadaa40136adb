/*
 * Dialog button handler that opens a FeedbackDialog on the given context, passing it the stored
 * text.
 */
package com.veldavan.calendarbp.fragments;

import android.content.Context;
import android.content.DialogInterface;

import com.veldavan.calendarbp.views.FeedbackDialog;

public class FeedbackEmailListener implements DialogInterface.OnClickListener {
    private final Context context;
    /**
     * Text handed to showDialog; RateNotReallyListener passes the prompt's place label here.
     */
    private final String text;

    public FeedbackEmailListener(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new FeedbackDialog(context)
                .showDialog(text);
    }
}
