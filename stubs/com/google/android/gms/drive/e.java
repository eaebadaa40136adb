// Stand-in for the Play-services DriveContentsResult: the status and the contents of a request.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;

public final class e {
    private final Status status;
    private final g contents;

    e(Status status, g contents) {
        this.status = status;
        this.contents = contents;
    }

    public Status b() {
        return status;
    }

    public g c() {
        return contents;
    }
}
