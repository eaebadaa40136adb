// Stand-in for the Play-services ResultCallback: receives the result of a request.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
