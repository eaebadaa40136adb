// Stand-in for the Play-services DriveFileResult: the status and the file of a create request.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;

public final class k {
    private final Status status;
    private final DriveFile file;

    k(Status status, DriveFile file) {
        this.status = status;
        this.file = file;
    }

    public Status b() {
        return status;
    }

    public DriveFile a() {
        return file;
    }
}
