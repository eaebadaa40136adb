// Stand-in for the Play-services periodic task builder. Flex, persistence, network and charging are taken, not used:
// the alarm runs the task once a period.
package com.google.android.gms.gcm;

public class e {
    private Class<?> service;
    private long period;
    private String tag;
    private boolean updateCurrent;

    public e a(Class<?> service) {
        this.service = service;
        return this;
    }

    public e a(long periodSeconds) {
        this.period = periodSeconds;
        return this;
    }

    public e b(long flexSeconds) {
        return this;
    }

    public e a(String tag) {
        this.tag = tag;
        return this;
    }

    public e b(boolean persisted) {
        return this;
    }

    public e a(int requiredNetwork) {
        return this;
    }

    public e a(boolean requiresCharging) {
        return this;
    }

    public e c(boolean updateCurrent) {
        this.updateCurrent = updateCurrent;
        return this;
    }

    public PeriodicTask a() {
        return new PeriodicTask(service, period, tag, updateCurrent);
    }
}
