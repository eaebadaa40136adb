// Stand-in for the Play-services task scheduler: schedules periodic tasks on the platform AlarmManager.
package com.google.android.gms.gcm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class a_2 {
    private final Context context;

    private a_2(Context context) {
        this.context = context;
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    /**
     * Starts the task's service one period from now and then about once every period.
     */
    public void a(PeriodicTask task) {
        Intent intent = new Intent(context, task.service).putExtra(b_2.EXTRA_TAG, task.tag);
        int flags = PendingIntent.FLAG_IMMUTABLE | (task.updateCurrent ? PendingIntent.FLAG_UPDATE_CURRENT : 0);
        PendingIntent operation = PendingIntent.getService(context, 0, intent, flags);
        long periodMillis = task.period * 1000L;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + periodMillis, periodMillis,
                operation);
    }
}
