// Stand-in for the support library's NotificationCompat.Builder (short name as), on the platform's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class as {
    private final Notification.Builder builder;

    @SuppressWarnings("deprecation")
    public as(Context context) {
        builder = new Notification.Builder(context);
    }

    /** Title. */
    public as a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Text. */
    public as b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** Accent colour. */
    public as b(int color) {
        builder.setColor(color);
        return this;
    }

    /** Small icon. */
    public as a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** Ticker text. */
    public as c(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    /** What a tap opens. */
    public as a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public Notification a() {
        return builder.build();
    }
}
