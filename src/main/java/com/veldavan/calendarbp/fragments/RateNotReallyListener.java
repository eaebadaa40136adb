/*
 * Handles the negative answer to the enjoyment question: offers to send feedback and marks the app
 * as rated, so maybeShowRateDialog will not ask again.
 */
package com.veldavan.calendarbp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

public class RateNotReallyListener implements DialogInterface.OnClickListener {
    private final AnalyticsTracker analytics;
    private final PreferenceStorage prefs;
    private final String place;
    private final Activity activity;
    private final Context context;

    public RateNotReallyListener(Activity activity, String place, Context context) {
        analytics = AnalyticsTracker.getInstance(activity);
        prefs = PreferenceStorage.getInstance(activity);

        this.place = place;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        showFeedbackDialog();
        // The rated flag is set as soon as the feedback offer appears, whichever button is then
        // chosen.
        prefs.setUserRatedApp(true);
    }

    private void showFeedbackDialog() {
        analytics.logAction("rate_app_need_improve_dialog " + place);

        // The dialog is built on the passed context while its strings come from the activity;
        // RateAppFragment passes its own getContext() here.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Declining logs a close through RateCloseListener; sending opens the feedback dialog with
        // the place label as its text.
        builder.setMessage(activity.getString(R.string.rate_app_feedback_give))
                .setNegativeButton(activity.getString(R.string.rate_app_feedback_no),
                        new RateCloseListener(activity, place))
                .setPositiveButton(activity.getString(R.string.rate_app_feedback_send),
                        new FeedbackEmailListener(activity, place));
        builder.create().show();
    }
}
