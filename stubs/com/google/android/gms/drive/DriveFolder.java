// Stand-in for the Play-services DriveFolder: the root of the local Drive, where files are created and listed.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.u;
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
    public u<k> a(q client, s changeSet, g contents) {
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

            return new u<>(new k(new Status(true), new DriveFile(new DriveId(id))));
        } catch (IOException ex) {
            return new u<>(new k(new Status(false), null));
        }
    }

    public u<f> a(q client, Query query) {
        try {
            File[] files = DriveApi.folder(client).listFiles();
            if (files == null) {
                throw new IOException("Cannot list the Drive folder");
            }

            List<p> all = new ArrayList<>();
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(DriveApi.PROPERTIES)) {
                    Properties props = new Properties();
                    try (InputStream in = new FileInputStream(file)) {
                        props.load(in);
                    }
                    String id = name.substring(0, name.length() - DriveApi.PROPERTIES.length());
                    Date modified = new Date(Long.parseLong(props.getProperty("modified")));
                    all.add(new p(new DriveId(id), props.getProperty("title"), modified));
                }
            }

            return new u<>(new f(new Status(true), query.apply(all)));
        } catch (IOException ex) {
            return new u<>(new f(new Status(false), Collections.<p>emptyList()));
        }
    }
}
