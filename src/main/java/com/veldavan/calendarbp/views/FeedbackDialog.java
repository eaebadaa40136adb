/*
 * Builds a feedback dialog from an inflated layout that has a message field and an email field.
 * The send button hands the whole dialog to FeedbackSendListener, which reads those fields through
 * the package-visible members. showDialog logs an analytics action tagged with the caller's label,
 * then shows the same prebuilt dialog.
 */
package com.veldavan.calendarbp.views;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

public class FeedbackDialog {
    private final AlertDialog dialog;
    final EditText feedbackText;
    final EditText emailText;
    final AnalyticsTracker analytics;

    public FeedbackDialog(Context context) {
        this.analytics = AnalyticsTracker.getInstance(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.send_feedback_view, null, false);
        feedbackText = dialogView.findViewById(R.id.send_feedback_text);
        emailText = dialogView.findViewById(R.id.email);

        // The cancel button has no listener, so it only dismisses. The send listener relies on the
        // fields already assigned above.
        dialog = new AlertDialog.Builder(context)
                .setNegativeButton(context.getString(R.string.app_cancel), null)
                .setPositiveButton(context.getString(R.string.rate_app_send), new FeedbackSendListener(this))
                .setView(dialogView)
                .create();

    }

    public void showDialog(String verticalLabel) {
        analytics.logAction("rate_app_feedback_dialog " + verticalLabel);
        dialog.show();
    }
}
