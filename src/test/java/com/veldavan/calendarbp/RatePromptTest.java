/*
 * Tests when the rate-the-app prompt appears. Leaving the statistics tab for the calendar shows it
 * when at least 30 days have passed since it last showed, at most three times in all, and never
 * again after the user answers not really. visitStatistics compares the shown-dialog count before
 * and after the visit, so a null result means no new dialog appeared. answer clicks a button and
 * returns whichever alert dialog is latest afterwards. The tests set the last date and the shown
 * count in storage before each visit.
 */
package com.veldavan.calendarbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class RatePromptTest extends AppTestCase {

    /** Opens the statistics tab and leaves it for the calendar; returns the prompt if one was shown. */
    private static AlertDialog visitStatistics(MainActivity activity) {
        // getLatestAlertDialog can still return an older dialog, so comparing counts is what tells
        // a new prompt apart.
        int shown = ShadowDialog.getShownDialogs().size();
        ViewGroup tabs = activity.findViewById(R.id.tabs);
        // Tab 2 is statistics and tab 0 is the calendar. The check happens on leaving statistics.
        tabs.getChildAt(2).performClick();
        tabs.getChildAt(0).performClick();
        idle();
        return ShadowDialog.getShownDialogs().size() > shown ? ShadowAlertDialog.getLatestAlertDialog() : null;
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static AlertDialog answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void leavingStatisticsAfterAMonthAsksAndYesLeadsToFiveStars() {
        storage().setLastRateAppDialogDate(today().minusDays(31));
        MainActivity activity = startMain();
        AlertDialog prompt = visitStatistics(activity);
        assertNotNull(prompt);
        assertEquals(activity.getString(R.string.rate_app_enjoy_app, activity.getString(R.string.app_name)),
                message(prompt));
        // Showing the prompt raises the count to 1 and stamps today as the last showing.
        assertEquals(1, storage().getRateAppDialogShownTimes());
        assertEquals(today(), storage().getLastRateAppDialogDate());

        AlertDialog stars = answer(prompt, DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.rate_app_message), message(stars));
        // Yes only leads to the five-star dialog. The app is not marked as rated yet.
        assertFalse(storage().isUserRatedApp());
    }

    @Test
    public void notReallyOffersFeedbackAndStopsFurtherPrompts() {
        // Exactly 30 days is enough, while 29 in the last test is not.
        storage().setLastRateAppDialogDate(today().minusDays(30));
        MainActivity activity = startMain();
        AlertDialog offer = answer(visitStatistics(activity), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(activity.getString(R.string.rate_app_feedback_give), message(offer));
        // Not really marks the app as rated at once, and that is what stops later prompts.
        assertTrue(storage().isUserRatedApp());
        AlertDialog feedback = answer(offer, DialogInterface.BUTTON_POSITIVE);
        assertNotNull(feedback.findViewById(R.id.send_feedback_text));

        storage().setLastRateAppDialogDate(today().minusDays(31));
        // Even 31 days later, no prompt follows.
        assertNull(visitStatistics(activity));
    }

    @Test
    public void promptWaitsThirtyDaysAndStopsAfterThreeTimes() {
        storage().setLastRateAppDialogDate(today().minusDays(29));
        MainActivity activity = startMain();
        assertNull(visitStatistics(activity));

        // A count of 2 and 40 days allows a third showing. After it, the count stays at 3 and no
        // prompt comes, however old the date.
        storage().setRateAppDialogShownTimes(2);
        storage().setLastRateAppDialogDate(today().minusDays(40));
        assertNotNull(visitStatistics(activity));
        assertEquals(3, storage().getRateAppDialogShownTimes());
        storage().setLastRateAppDialogDate(today().minusDays(40));
        assertNull(visitStatistics(activity));
        assertEquals(3, storage().getRateAppDialogShownTimes());
    }
}
