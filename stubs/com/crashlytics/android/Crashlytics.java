// Stand-in for the Crashlytics crash-report kit: logged exceptions go to the Android log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        // Only written to the Android log; unlike the kit, nothing is recorded or sent as a
        // non-fatal report.
        Log.e(TAG, "Logged exception", throwable);
    }
}
