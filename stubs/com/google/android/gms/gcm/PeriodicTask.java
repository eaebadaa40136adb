// Stand-in for the Play-services PeriodicTask: a service to run every period seconds, with its tag.
package com.google.android.gms.gcm;

public class PeriodicTask {
    /** Network state a task may ask for: any state, connected or not. */
    public static final int NETWORK_STATE_ANY = 2;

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

    /**
     * Builds a periodic task. Flex, persistence, network and charging are taken, not used: the alarm
     * runs the task once a period.
     */
    public static class Builder {
        private Class<?> service;
        private long period;
        private String tag;
        private boolean updateCurrent;

        public Builder setService(Class<?> service) {
            this.service = service;
            return this;
        }

        public Builder setPeriod(long periodSeconds) {
            this.period = periodSeconds;
            return this;
        }

        public Builder setFlex(long flexSeconds) {
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetwork) {
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return this;
        }

        /**
         * Nothing is checked here, whereas the Play-services builder throws when the service or
         * tag is missing.
         */
        public PeriodicTask build() {
            return new PeriodicTask(service, period, tag, updateCurrent);
        }
    }
}
