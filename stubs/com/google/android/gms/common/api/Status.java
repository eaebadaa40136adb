// Stand-in for the Play-services Status: whether a request succeeded; it is also the result of a request.
package com.google.android.gms.common.api;

public final class Status {
    private final boolean success;

    public Status(boolean success) {
        this.success = success;
    }

    public Status getStatus() {
        return this;
    }

    public boolean isSuccess() {
        return success;
    }
}
