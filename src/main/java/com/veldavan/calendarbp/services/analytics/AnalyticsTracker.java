/*
 * Sends screen views and events to Google Analytics through one lazily created Tracker. The
 * constructor sets up sampling, dispatch and exception reporting; every hit then carries the
 * current UTC time as custom dimension 1 and the stored user ID as dimension 2. logAction and
 * sendScreen lower-case their names, and a one-time install event depends on the first-run flag in
 * PreferenceStorage.
 */
package com.veldavan.calendarbp.services.analytics;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.veldavan.calendarbp.services.PreferenceStorage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AnalyticsTracker {
    private static final String TAG = AnalyticsTracker.class.getCanonicalName();
    private static AnalyticsTracker instance;
    private PreferenceStorage appPreferences;
    private final Tracker tracker;
    private final GoogleAnalytics googleAnalytics;
    /**
     * Millisecond precision with a numeric zone offset, which is +0000 once the constructor sets
     * UTC.
     */
    private SimpleDateFormat dateFormat =  new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    private AnalyticsTracker(Context context) {
        appPreferences = PreferenceStorage.getInstance(context);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        googleAnalytics = GoogleAnalytics.getInstance(context);
        // The period is in seconds: 30 * 60 = 1800, so queued hits go out every thirty minutes.
        googleAnalytics.setLocalDispatchPeriod(30 * 60);
        // Set before the tracker is made: analytics stays on only for users whose ID hash is a
        // multiple of ten, and the rest are opted out app-wide.
        googleAnalytics.setAppOptOut(!isSampledUser());
        tracker = googleAnalytics.newTracker("UA-00000000-0");
        // Uncaught exceptions are also reported through this tracker.
        tracker.enableExceptionReporting(true);
    }

    /**
     * Return the single instance of AnalyticsTracker or create it if it does not exist.
     *
     * @param context a context
     * @return an instance of AnalyticsTracker
     */
    public static AnalyticsTracker getInstance(Context context) {
        // The first call's context is kept; later calls get the same instance whatever context
        // they pass.
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }
        return instance;
    }

    public void logAction(String action) {
        Log.d(TAG, "Start logging event...");
        String currentDate = dateFormat.format(new Date());
        action = action.toLowerCase(Locale.ROOT);
        Log.d(TAG, String.format(
                "Sending event to analytics... action: %s, uid: %s, date: %s",
                action, appPreferences.getUserId(), currentDate
        ));
        // The one name fills category, action and label; the value is always zero.
        Map<String, String> event = new HitBuilders.EventBuilder()
                .setCategory(action)
                .setAction(action)
                .setLabel(action)
                .setValue(0L)
                .setCustomDimension(1, currentDate)
                .setCustomDimension(2, appPreferences.getUserId())
                .build();
        tracker.send(event);
        Log.d(TAG, "Event was sent successfully.");
    }

    public void logEvent(String category, String action) {
        // Category fills both the category and action fields and the action argument becomes the
        // label: logEvent("pin", "set") sends category pin, action pin, label set.
        Map<String, String> event = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(category)
                .setLabel(action)
                .setValue(0L)
                .setCustomDimension(1, dateFormat.format(new Date()))
                .setCustomDimension(2, appPreferences.getUserId())
                .build();
        Log.d(TAG, "Sending event to analytics... \n" + event.toString());
        tracker.send(event);
        Log.d(TAG, "Event was sent successfully.");
    }

    public void trackScreen(Screen screen) {
        // Each screen is sent twice, as a screen view and as an event, both named verify_pin for
        // VERIFY_PIN.
        instance.sendScreen(screen.name());
        instance.logAction(screen.name());
    }

    public void trackFirstInstall() {
        if (appPreferences.isFirstRun()) {
            instance.logAction("app_installed");
            // Cleared after logging so the install event goes out once per stored preferences.
            appPreferences.setFirstRun(false);
        }
    }

    /**
     * The value read from getAppOptOut() is passed back to setAppOptOut after sending, so this call
     * leaves that setting as it found it.
     */
    public void logEventIgnoringOptOut(String category, String action) {
        boolean optOut = this.googleAnalytics.getAppOptOut();
        // Forced off so this event is sent even for users outside the sample.
        googleAnalytics.setAppOptOut(false);
        logEvent(category, action);
        googleAnalytics.setAppOptOut(optOut);
    }

    /**
     * Set screen name and send a screen view.
     *
     * @param screen A name of the current screen
     */
    private void sendScreen(String screen) {
        // The screen name stays set on the tracker and so also applies to later hits from it.
        tracker.setScreenName(screen.toLowerCase(Locale.ROOT));

        HitBuilders.ScreenViewBuilder params = new HitBuilders.ScreenViewBuilder();
        params.setCustomDimension(1, dateFormat.format(new Date()));
        params.setCustomDimension(2, appPreferences.getUserId());
        Map<String, String> screenMap = params.build();

        Log.d(TAG, "Sending screen to analytics... \n" + screenMap.toString());
        tracker.send(screenMap);
        Log.d(TAG, "The screen was sent successfully.");
    }

    /**
     * Needs a non-null user ID. The hash is tested for a multiple of 10: 120 gives true, 123 gives
     * false, and -30 gives 0, so is true.
     */
    private boolean isSampledUser() {
        String uid = appPreferences.getUserId();
        return uid.hashCode() % 10 == 0;
    }
}
