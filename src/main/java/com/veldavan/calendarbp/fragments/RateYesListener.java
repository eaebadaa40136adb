/*
 * Handles the positive answer to the enjoyment question by opening the rating dialog through
 * RateAppFragment.showRatingDialog, forwarding the place label for analytics.
 */
package com.veldavan.calendarbp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

public class RateYesListener implements DialogInterface.OnClickListener {
    private final AnalyticsTracker analytics;
    private final String place;
    private final Activity activity;
    private final Context context;

    public RateYesListener(Activity activity, String place, Context context) {
        analytics = AnalyticsTracker.getInstance(activity);
        this.place = place;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes the tracker created in the constructor, so the static method needs no fragment
        // instance.
        RateAppFragment.showRatingDialog(activity, analytics, place);
    }
}
