/*
 * Checks NotificationService in two ways. Run through an intent, it posts the reminder as
 * notification id 1 at most once a day. Its getNotificationMessage turns the days since the last
 * period start into a message under each notification switch. periodStartedDaysAgo writes a period
 * of three consecutive dates to storage. One service instance is reused while storage changes
 * between calls, so the message follows whatever storage holds at the time of the call.
 */
package com.veldavan.calendarbp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.veldavan.calendarbp.services.notification.NotificationService;

import java.util.Arrays;
import java.util.TreeSet;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The daily reminder notification and its message rules (default 28-day cycle). */
public class NotificationTest extends AppTestCase {

    @Test
    public void serviceRunPostsTheReminderOnlyOncePerDay() {
        periodStartedDaysAgo(23);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        runService();
        Notification notification = shadowOf(manager).getNotification(1);
        // Twenty-three days into a 28-day cycle leaves 28 − 23 = 5 days.
        assertEquals("Period in 5 days", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Cancelling empties the manager. A second run on the same day posts nothing, so the
        // once-a-day rule is kept across runs.
        manager.cancelAll();
        runService();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void messageFollowsTheDaysToThePeriodAndEachSetting() {
        NotificationService service = Robolectric.buildIntentService(NotificationService.class).create().get();
        // With no periods stored the message is empty.
        assertEquals("", service.getNotificationMessage(storage()));
        assertEquals("Period in 1 day", messageAt(service, 27));
        // Twenty-four days in leaves 4 days and gives no message, although 5 days left did in the
        // test above.
        assertEquals("", messageAt(service, 24));
        // Twenty-nine days in is 29 − 28 = 1 day late and 31 is 3 days late. At 32, which is 4
        // days late, the message is empty again.
        assertEquals("Period late by 1 day", messageAt(service, 29));
        assertEquals("Period late by 3 days", messageAt(service, 31));
        assertEquals("", messageAt(service, 32));
        // Day 8 and day 13 give nothing while the fertility and ovulation switches are at their
        // defaults.
        assertEquals("", messageAt(service, 8));
        assertEquals("", messageAt(service, 13));

        storage().setNotificationFertilityEnabled(true);
        storage().setNotificationOvulationEnabled(true);
        // With those switches on, day 8 starts the fertile window and day 13 is the expected
        // ovulation day.
        assertEquals("Your fertile window starts today", messageAt(service, 8));
        assertEquals("Today is your expected ovulation day", messageAt(service, 13));

        storage().setNotificationPeriodEnabled(false);
        storage().setNotificationPeriodDelayEnabled(false);
        // With the period and delay switches off, the day-27 and day-29 messages are gone.
        assertEquals("", messageAt(service, 27));
        assertEquals("", messageAt(service, 29));
    }

    private static void runService() {
        Robolectric.buildIntentService(NotificationService.class,
                new Intent(app(), NotificationService.class)).create().handleIntent();
    }

    /** A three-day period whose first day was the given number of days ago. */
    private static void periodStartedDaysAgo(int days) {
        LocalDate start = today().minusDays(days);
        storage().setPeriods(new TreeSet<>(Arrays.asList(start, start.plusDays(1), start.plusDays(2))));
    }

    private static String messageAt(NotificationService service, int daysSincePeriodStart) {
        periodStartedDaysAgo(daysSincePeriodStart);
        return service.getNotificationMessage(storage());
    }
}
