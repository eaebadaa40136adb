// Stand-in for the support library's TaskStackBuilder (short name cg), on the platform's TaskStackBuilder.
package android.support.v4.app;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

public class cg {
    private final TaskStackBuilder builder;

    private cg(TaskStackBuilder builder) {
        this.builder = builder;
    }

    public static cg a(Context context) {
        return new cg(TaskStackBuilder.create(context));
    }

    /** Adds the parent activities of an activity. */
    public cg a(Class<?> activity) {
        builder.addParentStack(activity);
        return this;
    }

    public cg a(Intent intent) {
        builder.addNextIntent(intent);
        return this;
    }

    public PendingIntent a(int requestCode, int flags) {
        return builder.getPendingIntent(requestCode, flags);
    }
}
