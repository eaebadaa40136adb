// Stand-in for the Play-services analytics entry point: one instance per app holding the opt-out setting.
package com.google.android.gms.analytics;

import android.content.Context;

public class a_2 {
    private static a_2 instance;
    private int dispatchPeriod;
    private boolean optOut;

    private a_2() {
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public void a(int dispatchPeriodSeconds) {
        this.dispatchPeriod = dispatchPeriodSeconds;
    }

    public void b(boolean optOut) {
        this.optOut = optOut;
    }

    public boolean f() {
        return optOut;
    }

    public g a(String trackingId) {
        return new g(this, trackingId);
    }
}
