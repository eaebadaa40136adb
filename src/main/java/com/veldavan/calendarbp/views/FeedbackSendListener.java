/*
 * Send-button handler for FeedbackDialog: it reads the message and email fields and logs them as
 * one analytics event through the tracker's opt-out-ignoring call.
 */
package com.veldavan.calendarbp.views;

import android.content.DialogInterface;

class FeedbackSendListener implements DialogInterface.OnClickListener {
    final FeedbackDialog dialog;

    FeedbackSendListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String feedback = this.dialog.feedbackText.getText().toString();
        String email = this.dialog.emailText.getText().toString();

        // An empty message logs nothing, even if an email was typed. With message "Great" and no
        // email, the payload is "Great Email ".
        if (!feedback.isEmpty()) {
            this.dialog.analytics.logEventIgnoringOptOut("rate_app_send_feedback", feedback + " Email " + email);
        }
    }
}
