// Stand-in for the Play-services DriveFile: a file of the local Drive that can be opened or deleted.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.u;

import java.io.File;

public final class DriveFile {
    private final DriveId id;

    DriveFile(DriveId id) {
        this.id = id;
    }

    public DriveId a() {
        return id;
    }

    /**
     * Deletes the metadata first, so a half-deleted file no longer shows up in queries.
     */
    public u<Status> a(q client) {
        File dir = client.getDriveFolder();
        boolean deleted = dir != null
                && new File(dir, id.id + DriveApi.PROPERTIES).delete()
                && new File(dir, id.id + DriveApi.DATA).delete();
        return new u<>(new Status(deleted));
    }

    /**
     * Opens the file's data for reading; the app only opens files read-only, so the mode and the
     * progress listener change nothing.
     */
    public u<e> a(q client, int mode, Object progressListener) {
        File dir = client.getDriveFolder();
        File data = dir == null ? null : new File(dir, id.id + DriveApi.DATA);
        if (data == null || !data.isFile()) {
            return new u<>(new e(new Status(false), null));
        }
        return new u<>(new e(new Status(true), new g(data)));
    }
}
