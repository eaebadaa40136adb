// Stand-in for the Play-services analytics Tracker: writes each hit to the log unless the app opted out.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private static final String TAG = "Analytics";
    private final GoogleAnalytics analytics;
    private final String trackingId;
    private boolean exceptionReporting;
    private String screenName;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean exceptionReporting) {
        // Only stored; unlike the library, no uncaught-exception handler is installed.
        this.exceptionReporting = exceptionReporting;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        if (analytics.getAppOptOut()) {
            return;
        }
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        Log.i(TAG, hit.toString());
    }
}
