// Stand-in for the Play-services periodic task: a service to run every period seconds, with its tag and flags.
package com.google.android.gms.gcm;

public class PeriodicTask {
    final Class<?> service;
    final long period;
    final long flex;
    final String tag;
    final boolean persisted;
    final int requiredNetwork;
    final boolean requiresCharging;
    final boolean updateCurrent;

    PeriodicTask(Class<?> service, long period, long flex, String tag, boolean persisted, int requiredNetwork,
            boolean requiresCharging, boolean updateCurrent) {
        this.service = service;
        this.period = period;
        this.flex = flex;
        this.tag = tag;
        this.persisted = persisted;
        this.requiredNetwork = requiredNetwork;
        this.requiresCharging = requiresCharging;
        this.updateCurrent = updateCurrent;
    }
}
