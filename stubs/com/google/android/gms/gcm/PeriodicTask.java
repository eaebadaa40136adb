// Stand-in for the Play-services periodic task: a service to run every period seconds, with its tag.
package com.google.android.gms.gcm;

public class PeriodicTask {
    final Class<?> service;
    final long period;
    final String tag;
    final boolean updateCurrent;

    PeriodicTask(Class<?> service, long period, String tag, boolean updateCurrent) {
        this.service = service;
        this.period = period;
        this.tag = tag;
        this.updateCurrent = updateCurrent;
    }
}
