/*
 * Builds and posts one notification showing the given message, with a tap action that opens the
 * main screen on a rebuilt back stack, then logs the message as an analytics event. The
 * constructor fetches the analytics tracker and the system notification manager once, and
 * showNotification does the rest on each call. Every notification is posted under the same id, so
 * a new message replaces one that is still showing instead of adding a second.
 */
package com.veldavan.calendarbp.services.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.veldavan.calendarbp.MainActivity;
import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

public class NotificationHelper {

    private final AnalyticsTracker analytics;

    private Application application;
    private NotificationManager notificationManager;

    public NotificationHelper(Application application) {
        this.application = application;
        this.analytics = AnalyticsTracker.getInstance(application.getApplicationContext());
        this.notificationManager = (NotificationManager)
                application.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showNotification(String messageText) {
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(application)
                        .setContentTitle(application.getString(R.string.app_name))
                        .setContentText(messageText)
                        .setColor(application.getResources().getColor(R.color.primary))
                        .setSmallIcon(R.drawable.ic_notifications)
                        .setTicker(messageText);

        // Explicit intent for the top level activity
        Intent showAppIntent = new Intent(application, MainActivity.class);
        // SINGLE_TOP together with CLEAR_TOP brings an existing main activity to the front and
        // removes activities above it, rather than starting another copy.
        showAppIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Build the PendingIntent
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(application);
        // Adds the parent activities declared for MainActivity, so pressing Back after the tap
        // follows that declared hierarchy.
        stackBuilder.addParentStack(MainActivity.class);

        stackBuilder.addNextIntent(showAppIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, replacing its extras
        // with the latest intent on each call.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(resultPendingIntent);

        Notification notification = notificationBuilder.build();
        // Vibration and sound are ORed into the built notification, so any defaults the builder
        // already set are kept.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;

        // AUTO_CANCEL removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(1, notification);

        // The message text itself is logged as the event value.
        analytics.logEvent("notificationSent", messageText);
    }
}
