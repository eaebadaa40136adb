// Stand-in for the Play-services GcmNetworkManager: schedules periodic tasks on the platform AlarmManager.
package com.google.android.gms.gcm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class GcmNetworkManager {
    /** What a task service returns when its task ran. */
    public static final int RESULT_SUCCESS = 0;

    private final Context context;

    private GcmNetworkManager(Context context) {
        this.context = context;
    }

    public static GcmNetworkManager getInstance(Context context) {
        return new GcmNetworkManager(context);
    }

    /**
     * Starts the task's service one period from now and then about once every period.
     */
    public void schedule(PeriodicTask task) {
        Intent intent = new Intent(context, task.service).putExtra(GcmTaskService.EXTRA_TAG, task.tag);
        int flags = PendingIntent.FLAG_IMMUTABLE | (task.updateCurrent ? PendingIntent.FLAG_UPDATE_CURRENT : 0);
        // Request code 0 and extras don't tell PendingIntents apart, so every task of one service
        // shares a single alarm, whereas GcmNetworkManager keeps one task per tag.
        PendingIntent operation = PendingIntent.getService(context, 0, intent, flags);
        long periodMillis = task.period * 1000L;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + periodMillis, periodMillis,
                operation);
    }
}
