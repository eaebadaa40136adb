// Stand-in for the Play-services analytics tracker: writes each hit to the log unless the app opted out.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class g {
    private static final String TAG = "Analytics";
    private final a_2 analytics;
    private final String trackingId;
    private boolean exceptionReporting;
    private String screenName;

    g(a_2 analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    public void a(boolean exceptionReporting) {
        this.exceptionReporting = exceptionReporting;
    }

    public void a(String screenName) {
        this.screenName = screenName;
    }

    public void a(Map<String, String> params) {
        if (analytics.f()) {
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
