// Stand-in for the Play-services DriveApi: new contents, the app folder, queries and sync of the local Drive.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Each Drive file is kept in the client's Drive folder as "id.data" (its bytes) and
 * "id.properties" (title, MIME type, modified time).
 */
public final class DriveApi {
    static final String DATA = ".data";
    static final String PROPERTIES = ".properties";

    private final DriveFolder appFolder = new DriveFolder();

    static File folder(GoogleApiClient client) throws IOException {
        File dir = client.getDriveFolder();
        if (dir == null) {
            throw new IOException("Drive client is not connected");
        }
        return dir;
    }

    /**
     * New, empty contents in a temporary file that becomes the file's data when it is created.
     */
    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        try {
            File file = File.createTempFile("contents", ".tmp", folder(client));
            return new PendingResult<>(new DriveContentsResult(new Status(true), new DriveContents(file)));
        } catch (IOException ex) {
            return new PendingResult<>(new DriveContentsResult(new Status(false), null));
        }
    }

    public DriveFolder getAppFolder(GoogleApiClient client) {
        // The client is ignored, so this returns the shared folder even while not connected.
        return appFolder;
    }

    /**
     * All files live in the app folder, so a Drive-wide query is a query of that folder.
     */
    public PendingResult<MetadataBufferResult> query(GoogleApiClient client, Query query) {
        return appFolder.queryChildren(client, query);
    }

    /**
     * Files are written straight to the local folder, so there is nothing to sync.
     */
    public PendingResult<Status> requestSync(GoogleApiClient client) {
        return new PendingResult<>(new Status(client.getDriveFolder() != null));
    }

    /** The status and the contents of a request. */
    public static final class DriveContentsResult {
        private final Status status;
        private final DriveContents contents;

        DriveContentsResult(Status status, DriveContents contents) {
            this.status = status;
            this.contents = contents;
        }

        public Status getStatus() {
            return status;
        }

        public DriveContents getDriveContents() {
            return contents;
        }
    }

    /** The status and the found files of a query. */
    public static final class MetadataBufferResult {
        private final Status status;
        private final MetadataBuffer buffer;

        MetadataBufferResult(Status status, List<Metadata> files) {
            this.status = status;
            this.buffer = new MetadataBuffer(files);
        }

        public Status getStatus() {
            return status;
        }

        public MetadataBuffer getMetadataBuffer() {
            return buffer;
        }
    }
}
