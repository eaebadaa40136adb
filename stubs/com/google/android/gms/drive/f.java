// Stand-in for the Play-services MetadataBufferResult: the status and the found files of a query.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;

import java.util.List;

public final class f {
    private final Status status;
    private final q buffer;

    f(Status status, List<p> files) {
        this.status = status;
        this.buffer = new q(files);
    }

    public Status b() {
        return status;
    }

    public q c() {
        return buffer;
    }
}
