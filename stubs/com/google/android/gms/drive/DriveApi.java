// Stand-in for the Play-services DriveApi: new contents, the root folder, queries and sync of the local Drive.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.u;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.io.IOException;

/**
 * Each Drive file is kept in the client's Drive folder as "id.data" (its bytes) and
 * "id.properties" (title, MIME type, modified time).
 */
public final class DriveApi {
    static final String DATA = ".data";
    static final String PROPERTIES = ".properties";

    private final DriveFolder root = new DriveFolder();

    static File folder(q client) throws IOException {
        File dir = client.getDriveFolder();
        if (dir == null) {
            throw new IOException("Drive client is not connected");
        }
        return dir;
    }

    /**
     * New, empty contents in a temporary file that becomes the file's data when it is created.
     */
    public u<e> a(q client) {
        try {
            File file = File.createTempFile("contents", ".tmp", folder(client));
            return new u<>(new e(new Status(true), new g(file)));
        } catch (IOException ex) {
            return new u<>(new e(new Status(false), null));
        }
    }

    public DriveFolder b(q client) {
        return root;
    }

    /**
     * All files live in the root folder, so a Drive-wide query is a query of the root.
     */
    public u<f> a(q client, Query query) {
        return root.a(client, query);
    }

    /**
     * Files are written straight to the local folder, so there is nothing to sync.
     */
    public u<Status> c(q client) {
        return new u<>(new Status(client.getDriveFolder() != null));
    }
}
