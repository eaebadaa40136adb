package com.veldavan.calendarbp;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.a_2;
import com.google.android.gms.gcm.e;
import com.veldavan.calendarbp.services.LocaleManager;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;
import com.veldavan.calendarbp.services.backup.BackupService;

import java.util.concurrent.TimeUnit;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        b.a.a.a.e.a(this, new Crashlytics());
        LocaleManager.getInstance(getBaseContext()).ensureSupportedLocale();
        AnalyticsTracker.getInstance(getApplicationContext()).trackFirstInstall();
        scheduleBackupTask();
    }

    /**
     * The two durations are one day (86400 s) and four hours (14400 s), and the tag is "backup".
     */
    private void scheduleBackupTask() {
        try {
            PeriodicTask task = new e()
                    .a(BackupService.class)
                    .a(TimeUnit.DAYS.toSeconds(1))
                    .b(TimeUnit.HOURS.toSeconds(4))
                    .a("backup")
                    .b(false)
                    .a(2)
                    .a(false)
                    .c(true)
                    .a();
            a_2.a(this).a(task);
        } catch (Throwable e) {
            Crashlytics.logException(e);
        }

    }


}
