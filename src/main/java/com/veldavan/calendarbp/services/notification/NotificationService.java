/*
 * Background service that decides whether today calls for a cycle reminder and posts at most one
 * per day. onHandleIntent reads the stored settings and asks getNotificationMessage for text. Only
 * when that text is non-empty and the stored last-notification date is not today does it post
 * through NotificationHelper and record today's date. getNotificationMessage checks reminders in a
 * fixed priority: a coming period, then a late period, then the fertile-window start or the
 * ovulation day. An empty string means there is nothing to send.
 */
package com.veldavan.calendarbp.services.notification;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.veldavan.calendarbp.CycleCalculator;
import com.veldavan.calendarbp.DatePair;
import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.TrackedItem;

import java.util.List;
import java.util.SortedSet;

import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * Service used to show a notification depending on the current cycle status.
 */
public class NotificationService extends IntentService {

    private Context context;

    public NotificationService() {
        super("notificationService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PreferenceStorage settings = PreferenceStorage.getInstance(getApplicationContext());
        NotificationHelper helper = new NotificationHelper(getApplication());
        LocalDate today = new LocalDate();
        String notificationMessage = getNotificationMessage(settings);
        // The date is written only after a notification is shown, so further runs on the same day
        // do nothing.
        if (!notificationMessage.isEmpty()
                && !today.equals(settings.getLastNotificationDate())) {
            helper.showNotification(notificationMessage);
            settings.setLastNotificationDate(today);
        }
    }

    public String getNotificationMessage(PreferenceStorage settings) {
        SortedSet<LocalDate> periods = settings.getPeriods();
        // With no recorded periods there is no basis for any reminder.
        if (periods.isEmpty()) {
            return "";
        }

        Integer daysTo = CycleCalculator.daysToNextPeriod(settings, new LocalDate());
        // A null result means no next period could be worked out, and this is treated as nothing
        // to say.
        if (daysTo == null) {
            return "";
        }

        // Only exactly 1 or 5 days ahead trigger a message; for example, daysTo 3 falls through to
        // the later checks.
        if (settings.isNotificationPeriodEnabled()
                && (daysTo == 1 || daysTo == 5)) {
            return getPeriodDaysMessage(daysTo);
        }

        // A negative daysTo means the expected start has passed. Only -1 to -3 produce a delay
        // message, so a delay of 4 or more days yields nothing here.
        if (settings.isNotificationPeriodDelayEnabled()
                && daysTo < 0 && daysTo >= -3) {
            return getDelayDaysMessage(daysTo);
        }

        LocalDate today = new LocalDate();

        // Fertility messages apply only while the last recorded period lies less than one cycle
        // length back. For example, with a 28-day cycle and a last period 30 days ago, this block
        // is skipped.
        if (settings.isFeatureEnabled(TrackedItem.FERTILITY) &&
                Days.daysBetween(periods.last(), today).getDays() < settings.getCycleLength()) {
            // Asks for windows touching today only; the checks below require exactly one.
            List<DatePair<LocalDate, LocalDate>> fertileWindows = CycleCalculator.getFertileWindowsBetween(settings, today, today);

            // If both conditions could hold, the fertile-start message wins because it is tested
            // first.
            if (settings.isNotificationFertilityEnabled() &&
                    fertileWindows.size() == 1 &&
                    today.equals(fertileWindows.get(0).getStart())) {
                return getString(R.string.notifications_fertility);
            } else if (settings.isNotificationOvulationEnabled() &&
                    fertileWindows.size() == 1 &&
                    today.equals(fertileWindows.get(0).getEnd().minusDays(1))) {
                return getString(R.string.notifications_ovulation);
            }
        }

        return "";
    }

    private String getPeriodDaysMessage(int numberOfDays) {
        // The count chooses the plural form and also fills the number placeholder.
        return getResources().getQuantityString(R.plurals.statusNextPeriodNumberOfDays, numberOfDays, numberOfDays);
    }

    private String getDelayDaysMessage(int numberOfDays) {
        // The negative delay is flipped, so a daysTo of -2 reads as 2 days.
        return getResources().getQuantityString(R.plurals.statusDelayNumberOfDays, -numberOfDays, -numberOfDays);
    }
}
