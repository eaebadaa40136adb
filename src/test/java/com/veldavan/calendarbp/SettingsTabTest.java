/*
 * Tests the settings tab, tab 3 of MainActivity. It checks that feature and notification switches
 * are stored and shown, that feedback is sent as an analytics hit, and that rate us opens the
 * store page. openRow taps a row by its index in a list and returns the latest alert dialog.
 * analyticsHits gathers what ShadowLog recorded under the Analytics tag. Rows are found by index,
 * so reordering a list changes what each test taps.
 */
package com.veldavan.calendarbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.veldavan.calendarbp.services.TrackedItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class SettingsTabTest extends AppTestCase {

    private static MainActivity openSettings() {
        MainActivity activity = startMain();
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(3).performClick();
        idle();
        return activity;
    }

    /** Taps a row of the settings tab (its list, then the index under the header) and returns the dialog it opens. */
    private static AlertDialog openRow(MainActivity activity, int listId, int index) {
        ((ViewGroup) activity.findViewById(listId)).getChildAt(index).performClick();
        idle();
        // This returns the latest dialog even when the tap opened none, so a row that shows no
        // dialog would hand back an older one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static List<String> switchLabels(ViewGroup list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Collects each row's label text in list order.
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.label)).getText().toString());
        }
        return labels;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private static List<String> analyticsHits() {
        List<String> hits = new ArrayList<>();
        // Only entries logged under the Analytics tag count as hits.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            hits.add(item.msg);
        }
        return hits;
    }

    @Test
    public void featureSwitchesAreStoredAndDecideTheNotificationRows() {
        MainActivity activity = openSettings();
        AlertDialog notifications = openRow(activity, R.id.settings_settings_list, 3);
        ViewGroup rows = notifications.findViewById(R.id.notification_list);
        // With every feature on there are four notification rows, and the ovulation row is last.
        assertEquals(4, rows.getChildCount());
        assertEquals(activity.getString(R.string.app_ovulation), switchLabels(rows).get(3));
        assertTrue(storage().isNotificationPeriodEnabled());
        // The period switch takes effect at once, with no confirmation.
        rows.getChildAt(0).findViewById(R.id.switch_element).performClick();
        assertFalse(storage().isNotificationPeriodEnabled());
        // On the ovulation row the click lands on the notification view, not on switch_element,
        // and still turns the setting on.
        rows.getChildAt(3).findViewById(R.id.notification).performClick();
        assertTrue(storage().isNotificationOvulationEnabled());
        notifications.dismiss();

        AlertDialog features = openRow(activity, R.id.settings_settings_list, 2);
        ViewGroup featureRows = features.findViewById(R.id.features_list);
        assertEquals(activity.getString(R.string.settings_fertility_and_ovulation), switchLabels(featureRows).get(0));
        // Switching off the fertility and ovulation feature leaves intimacy on.
        featureRows.getChildAt(0).findViewById(R.id.notification).performClick();
        assertFalse(storage().isFeatureEnabled(TrackedItem.FERTILITY));
        assertTrue(storage().isFeatureEnabled(TrackedItem.INTIMACY));
        features.dismiss();

        rows = openRow(activity, R.id.settings_settings_list, 3).findViewById(R.id.notification_list);
        // Reopened after that change, the notification dialog drops from four rows to two, and the
        // fertility row is among those removed.
        assertEquals(2, rows.getChildCount());
        assertFalse(switchLabels(rows).contains(activity.getString(R.string.app_fertility)));

        // the calendar tab, made again when the user comes back to it, hides the fertility legend
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.fertilily_legend).getVisibility());
    }

    @Test
    public void feedbackIsSentToAnalyticsEvenWhenOptedOutButNotWhenEmpty() {
        MainActivity activity = openSettings();
        // a user outside the analytics sample: her hits are opted out
        GoogleAnalytics.getInstance(app()).setAppOptOut(true);
        AlertDialog feedback = openRow(activity, R.id.settings_feedback_list, 1);
        // Positive with the text left empty sends no rate_app_send_feedback hit.
        click(feedback, DialogInterface.BUTTON_POSITIVE);
        assertFalse(analyticsHits().toString().contains("rate_app_send_feedback"));

        feedback = openRow(activity, R.id.settings_feedback_list, 1);
        ((EditText) feedback.findViewById(R.id.send_feedback_text)).setText("More colours");
        ((EditText) feedback.findViewById(R.id.email)).setText("me@example.org");
        click(feedback, DialogInterface.BUTTON_POSITIVE);
        String hits = analyticsHits().toString();
        // With text filled in, the hit is logged even though analytics is opted out.
        assertTrue(hits, hits.contains("rate_app_send_feedback"));
        assertTrue(hits.contains("More colours Email me@example.org"));
        // Sending leaves the opt-out flag set.
        assertTrue(GoogleAnalytics.getInstance(app()).getAppOptOut());
    }

    @Test
    public void rateUsFiveStarsOpensTheStorePageAndMarksTheAppRated() {
        MainActivity activity = openSettings();
        AlertDialog rating = openRow(activity, R.id.settings_feedback_list, 2);
        assertEquals(activity.getString(R.string.rate_app_message), shadowOf(rating).getMessage().toString());
        assertFalse(storage().isUserRatedApp());
        click(rating, DialogInterface.BUTTON_POSITIVE);
        // Positive starts an ACTION_VIEW on the market details URI for the app's package and marks
        // the app as rated.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.veldavan.calendarbp", market.getDataString());
        assertTrue(storage().isUserRatedApp());
    }
}
