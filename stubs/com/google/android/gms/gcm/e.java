// Stand-in for the Play-services periodic task builder.
package com.google.android.gms.gcm;

public class e {
    private Class<?> service;
    private long period;
    private long flex;
    private String tag;
    private boolean persisted;
    private int requiredNetwork;
    private boolean requiresCharging;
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
        this.flex = flexSeconds;
        return this;
    }

    public e a(String tag) {
        this.tag = tag;
        return this;
    }

    public e b(boolean persisted) {
        this.persisted = persisted;
        return this;
    }

    public e a(int requiredNetwork) {
        this.requiredNetwork = requiredNetwork;
        return this;
    }

    public e a(boolean requiresCharging) {
        this.requiresCharging = requiresCharging;
        return this;
    }

    public e c(boolean updateCurrent) {
        this.updateCurrent = updateCurrent;
        return this;
    }

    public PeriodicTask a() {
        return new PeriodicTask(service, period, flex, tag, persisted, requiredNetwork, requiresCharging,
                updateCurrent);
    }
}
