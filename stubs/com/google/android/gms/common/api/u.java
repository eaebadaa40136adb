// Stand-in for the Play-services PendingResult: the result of a request, handed to a callback on the main thread.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * The local Drive does a request's work when the request is made, so the result is already here.
 */
public final class u<R> {
    private final R result;

    public u(R result) {
        this.result = result;
    }

    public R a() {
        return result;
    }

    public void a(final z<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(result);
            }
        });
    }
}
