/*
 * Process-wide setup that runs when the app starts. Crashlytics is started first, then the locale
 * is checked, the first install is tracked, and two daily jobs are scheduled: a backup through
 * GcmNetworkManager and a NotificationService run through AlarmManager.
 */
package com.veldavan.calendarbp;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.PeriodicTask;
import com.veldavan.calendarbp.services.LocaleManager;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;
import com.veldavan.calendarbp.services.backup.BackupService;
import com.veldavan.calendarbp.services.notification.NotificationService;

import io.fabric.sdk.android.Fabric;

import java.util.concurrent.TimeUnit;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come first so that failures logged by the later steps, such as the one caught
        // in scheduleBackupTask, can be reported.
        Fabric.with(this, new Crashlytics());
        LocaleManager.getInstance(getBaseContext()).ensureSupportedLocale();
        AnalyticsTracker.getInstance(getApplicationContext()).trackFirstInstall();
        scheduleBackupTask();
        scheduleNotificationCheck();
    }

    /**
     * Runs NotificationService now and then once a day, so the day's reminder is posted.
     */
    private void scheduleNotificationCheck() {
        // The same request code and flags give a matching PendingIntent on every launch, so each
        // app start replaces the earlier alarm instead of adding another.
        PendingIntent check = PendingIntent.getService(this, 0, new Intent(this, NotificationService.class), 0);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, check);
    }

    private void scheduleBackupTask() {
        try {
            // The task runs about once a day within a four-hour flex window, on any network state.
            // setUpdateCurrent replaces an existing "backup" task, and since the task is not
            // persisted across reboots, it is scheduled again at every app start.
            PeriodicTask task = new PeriodicTask.Builder()
                    .setService(BackupService.class)
                    .setPeriod(TimeUnit.DAYS.toSeconds(1))
                    .setFlex(TimeUnit.HOURS.toSeconds(4))
                    .setTag("backup")
                    .setPersisted(false)
                    .setRequiredNetwork(PeriodicTask.NETWORK_STATE_ANY)
                    .setRequiresCharging(false)
                    .setUpdateCurrent(true)
                    .build();
            GcmNetworkManager.getInstance(this).schedule(task);
        } catch (Throwable e) {
            Crashlytics.logException(e);
        }

    }


}
