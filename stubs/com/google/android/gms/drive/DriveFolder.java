// Stand-in for the Play-services DriveFolder: the app folder of the local Drive, where files are created and listed.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

public final class DriveFolder {

    /**
     * Creates a file from written contents; the contents' file becomes the new file's data.
     */
    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet,
            DriveContents contents) {
        try {
            File dir = DriveApi.folder(client);
            String id = UUID.randomUUID().toString();

            if (!contents.file.renameTo(new File(dir, id + DriveApi.DATA))) {
                throw new IOException("Cannot store the contents of " + changeSet.title);
            }

            Properties props = new Properties();
            props.setProperty("title", changeSet.title);
            props.setProperty("mimeType", changeSet.mimeType);
            props.setProperty("modified", Long.toString(System.currentTimeMillis()));
            try (OutputStream out = new FileOutputStream(new File(dir, id + DriveApi.PROPERTIES))) {
                props.store(out, null);
            }

            return new PendingResult<>(new DriveFileResult(new Status(true), new DriveFile(new DriveId(id))));
        } catch (IOException ex) {
            return new PendingResult<>(new DriveFileResult(new Status(false), null));
        }
    }

    /**
     * The real query runs in the Drive service. This one reads every properties file in one local
     * folder and applies the filters and sort order itself.
     */
    public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client, Query query) {
        try {
            File[] files = DriveApi.folder(client).listFiles();
            if (files == null) {
                throw new IOException("Cannot list the Drive folder");
            }

            List<Metadata> all = new ArrayList<>();
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(DriveApi.PROPERTIES)) {
                    Properties props = new Properties();
                    try (InputStream in = new FileInputStream(file)) {
                        props.load(in);
                    }
                    String id = name.substring(0, name.length() - DriveApi.PROPERTIES.length());
                    Date modified = new Date(Long.parseLong(props.getProperty("modified")));
                    all.add(new Metadata(new DriveId(id), props.getProperty("title"), modified));
                }
            }

            return new PendingResult<>(new DriveApi.MetadataBufferResult(new Status(true), query.apply(all)));
        } catch (IOException ex) {
            return new PendingResult<>(
                    new DriveApi.MetadataBufferResult(new Status(false), Collections.<Metadata>emptyList()));
        }
    }

    /** The status and the file of a create request. */
    public static final class DriveFileResult {
        private final Status status;
        private final DriveFile file;

        DriveFileResult(Status status, DriveFile file) {
            this.status = status;
            this.file = file;
        }

        public Status getStatus() {
            return status;
        }

        public DriveFile getDriveFile() {
            return file;
        }
    }
}
