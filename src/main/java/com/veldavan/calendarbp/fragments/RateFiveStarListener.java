/*
 * Handles the five-star button of the rating dialog: opens the store listing for this app's
 * package, then marks the app as rated so maybeShowRateDialog stops prompting.
 */
package com.veldavan.calendarbp.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

public class RateFiveStarListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final AnalyticsTracker analytics;
    private final PreferenceStorage prefs;
    private final String place;

    public RateFiveStarListener(Activity activity, String place) {
        this.activity = activity;
        this.analytics = AnalyticsTracker.getInstance(activity);
        this.prefs = PreferenceStorage.getInstance(activity);
        this.place = place;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        openMarket();
        // Set after openMarket returns, including when no market app was found, since openMarket
        // catches that failure.
        prefs.setUserRatedApp(true);
    }

    public void openMarket() {
        // A market: URI carrying the package name, for a store app on the device to resolve.
        String uriString = "market://details?id=" + activity.getPackageName();
        Uri uri = Uri.parse(uriString);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            // Logged before startActivity, so the action is recorded even when the launch then
            // fails.
            analytics.logAction("rate_app_five stars " + place);
            activity.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            analytics.logEvent("rate_app_google_play_error " + place, "text " + e.getMessage());
            Toast.makeText(activity, "Unable to find market app. Try Later", Toast.LENGTH_SHORT).show();
        }
    }
}
