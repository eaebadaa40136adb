// Stand-in for the Play-services GoogleApiClient.Builder: collects the callbacks and builds a client.
package com.google.android.gms.common.api;

import android.content.Context;

public final class r {
    private final Context context;
    private s callbacks;
    private t failedListener;

    public r(Context context) {
        this.context = context.getApplicationContext();
    }

    public r a(Api api) {
        return this;
    }

    public r a(Scope scope) {
        return this;
    }

    public r a(s callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public r a(t failedListener) {
        this.failedListener = failedListener;
        return this;
    }

    public q b() {
        return new q(context, callbacks, failedListener);
    }
}
