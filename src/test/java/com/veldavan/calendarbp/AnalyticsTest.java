/*
 * Robolectric tests checking which analytics hits are logged for a sampled user and for an
 * opted-out user. Each test builds a tracker for a stored user id through trackerFor, then reads
 * the hits back from ShadowLog under the "Analytics" tag.
 */
package com.veldavan.calendarbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;
import com.veldavan.calendarbp.services.analytics.Screen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Analytics hits go to the log of the analytics stand-in for sampled users only.
 * "eve".hashCode() is 100820 (sampled), "mia".hashCode() is 108101 (opted out).
 */
public class AnalyticsTest extends AppTestCase {

    @Test
    public void sampledUserSendsTheSettingsScreenHit() throws Exception {
        // The tracker is set up before the activity starts, so the app uses the instance bound to
        // this user id.
        trackerFor("eve");
        MainActivity activity = startMain();
        // Clearing here leaves only the hits caused by the tab click.
        ShadowLog.clear();
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(3).performClick();
        idle();
        boolean screenHit = false;
        for (String hit : hits()) {
            // Succeeds if any single hit has all three parts: type screenview, screen settings and
            // the user id in custom dimension 2.
            screenHit |= hit.contains("&t=screenview") && hit.contains("&cd=settings") && hit.contains("&cd2=eve");
        }
        assertTrue(hits().toString(), screenHit);
    }

    @Test
    public void optOutDropsHitsExceptThoseIgnoringItWhichKeepTheOptOut() throws Exception {
        AnalyticsTracker optedOut = trackerFor("mia");
        optedOut.trackScreen(Screen.SETTINGS);
        optedOut.logEvent("category", "action");
        // Both the screen hit and the normal event are dropped for the opted-out user.
        assertEquals(0, hits().size());
        optedOut.logEventIgnoringOptOut("category", "forced");
        // Only the hit that ignores opt-out gets through, giving one hit with label "forced".
        assertEquals(1, hits().size());
        assertTrue(hits().get(0).contains("&el=forced"));
        optedOut.logAction("after");
        // The count stays at 1, so sending a forced hit didn't lift the opt-out.
        assertEquals(1, hits().size());

        AnalyticsTracker sampled = trackerFor("eve");
        sampled.logEventIgnoringOptOut("category", "forced");
        sampled.logAction("after");
        // trackerFor cleared the log, so the sampled user's two hits make the total 2.
        assertEquals(2, hits().size());
    }

    /** A new tracker for a stored user id; the log starts empty. */
    private static AnalyticsTracker trackerFor(String userId) throws Exception {
        // commit writes at once, so the new PreferenceStorage instance reads this user id.
        app().getSharedPreferences("storage", Context.MODE_PRIVATE).edit().putString("userId", userId).commit();
        // Both singletons are dropped so the next getInstance builds them again from the stored
        // id.
        setStatic(PreferenceStorage.class, "instance", null);
        setStatic(AnalyticsTracker.class, "instance", null);
        AnalyticsTracker tracker = AnalyticsTracker.getInstance(app());
        // Hits logged while the tracker was being built are not counted.
        ShadowLog.clear();
        return tracker;
    }

    private static List<String> hits() {
        List<String> hits = new ArrayList<>();
        // Only messages under the "Analytics" tag count as hits.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            hits.add(item.msg);
        }
        return hits;
    }
}
