/*
 * Dialog button handler that only records a close action tagged with the place label, used by the
 * rating dialog's close button and the feedback offer's decline button.
 */
package com.veldavan.calendarbp.fragments;

import android.app.Activity;
import android.content.DialogInterface;

import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

public class RateCloseListener implements DialogInterface.OnClickListener {
    private final AnalyticsTracker analytics;
    private final String place;

    public RateCloseListener(Activity activity, String place) {
        analytics = AnalyticsTracker.getInstance(activity);
        this.place = place;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        analytics.logAction("rate_app_close " + place);
    }
}
