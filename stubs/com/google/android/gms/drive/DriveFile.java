// Stand-in for the Play-services DriveFile: a file of the local Drive that can be opened or deleted.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;

public final class DriveFile {
    public static final int MODE_READ_ONLY = 268435456;

    private final DriveId id;

    DriveFile(DriveId id) {
        this.id = id;
    }

    public DriveId getDriveId() {
        return id;
    }

    /**
     * Deletes the metadata first, so a half-deleted file no longer shows up in queries.
     */
    public PendingResult<Status> delete(GoogleApiClient client) {
        // Nothing is sent to a Drive server: the result is true only when both local files were
        // removed, and false when there is no folder.
        File dir = client.getDriveFolder();
        boolean deleted = dir != null
                && new File(dir, id.id + DriveApi.PROPERTIES).delete()
                && new File(dir, id.id + DriveApi.DATA).delete();
        return new PendingResult<>(new Status(deleted));
    }

    /**
     * Opens the file's data for reading; the app only opens files read-only, so the mode and the
     * progress listener change nothing.
     */
    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, Object progressListener) {
        File dir = client.getDriveFolder();
        File data = dir == null ? null : new File(dir, id.id + DriveApi.DATA);
        if (data == null || !data.isFile()) {
            return new PendingResult<>(new DriveApi.DriveContentsResult(new Status(false), null));
        }
        return new PendingResult<>(new DriveApi.DriveContentsResult(new Status(true), new DriveContents(data)));
    }
}
