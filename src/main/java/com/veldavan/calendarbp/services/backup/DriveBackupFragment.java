package com.veldavan.calendarbp.services.backup;

import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.z;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.g;
import com.google.android.gms.drive.k;
import com.google.android.gms.drive.p;
import com.google.android.gms.drive.q;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.s;
import com.google.android.gms.drive.t;
import com.veldavan.calendarbp.services.PreferenceStorage;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * Writes all preferences to Drive as a new "backup.txt", then deletes every other file with that
 * title. Steps: get new contents, write the serialized map, create the file, query by title,
 * delete the others, report success.
 */
public class DriveBackupFragment extends GoogleDriveFragment {

    private PreferenceStorage appStorage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appStorage = PreferenceStorage.getInstance(getContext());
    }

    public void start(DriveOperationListener listener) {
        beginOperation(listener);
    }

    @Override
    protected void performOperation() {
        // This title must match the literal in findBackupFile and the restore queries; otherwise
        // duplicates are never found and restores miss the file.
        saveToDrive(appStorage.getAllPreferences(), "backup.txt");
    }

    private void saveToDrive(final Map<String, ?> map, final String fileName) {

        com.google.android.gms.drive.a_2.h.a(driveClient).a(new z<com.google.android.gms.drive.e>() {
            @Override
            public void a(com.google.android.gms.drive.e driveContentsResult) {
                // Any unsuccessful status ends the operation through handleError, which notifies
                // the listener and removes the fragment.
                if (!driveContentsResult.b().e()) {
                    handleError(null);
                    return;
                }

                g contents = driveContentsResult.c();

                try {
                    writeContents(map, contents, fileName);
                } catch (IOException e) {
                    handleError(e);
                }
            }
        });

    }

    private void writeContents(final Map<String, ?> map, final g contents, final String fileName) throws IOException {

        // Serialization and file creation run off the main thread; errors there go to handleError,
        // not to the caller.
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                try {
                    ObjectOutputStream oos = new ObjectOutputStream(contents.c());

                    // Same format MyBackupAgent writes; DriveRestoreFragment only accepts the
                    // types in its allowlist.
                    oos.writeObject(map);
                    oos.flush();
                    oos.close();

                    // Create the initial metadata - MIME type and title.
                    s changeSet = new t()
                            .a("application/octet-stream")
                            .b(fileName)
                            .a();

                    com.google.android.gms.drive.a_2.h.b(driveClient).a(driveClient, changeSet, contents).a(fileCreatedCallback());
                } catch (Exception e) {
                    handleError(e);
                }

                return null;
            }
        }.execute();
    }

    final z<k> fileCreatedCallback() {
        return new z<k>() {
            @Override
            public void a(k driveFileResult) {
                if (!driveFileResult.b().e()) {
                    handleError(null);
                    return;
                }

                DriveId driveId = driveFileResult.a().a();

                // The id of the new file is kept so removeDuplicates can spare it.
                findBackupFile(driveId);
            }
        };
    }

    private void findBackupFile(final DriveId driveId) {
        Query query = new com.google.android.gms.drive.query.b_2()
                .a(com.google.android.gms.drive.query.a_2.a(com.google.android.gms.drive.query.c.a, "backup.txt"))
                .a();

        com.google.android.gms.drive.a_2.h.a(driveClient, query).a(queryResultCallback(driveId));
    }

    private z<? super com.google.android.gms.drive.f> queryResultCallback(final DriveId driveId) {
        return new z<com.google.android.gms.drive.f>() {
            @Override
            public void a(com.google.android.gms.drive.f metadataBufferResult) {
                if (!metadataBufferResult.b().e()) {
                    handleError(null);
                    return;
                }

                q buffer = metadataBufferResult.c();

                removeDuplicates(buffer, driveId).execute();
            }
        };
    }

    // Deletes every found backup file except the one just created.
    private AsyncTask<Void, Void, Boolean> removeDuplicates(final q buffer, final DriveId driveId) {
        return new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                // One failed delete makes the result false, but the loop still tries the remaining
                // files.
                boolean res = true;

                for (int i = 0; i < buffer.b(); i++) {
                    p meta = buffer.b(i);

                    if (!driveId.equals(meta.b())) {
                        com.google.android.gms.common.api.Status status = meta.b().a().a(driveClient).a();

                        if (!status.b().e()) {
                            res = false;
                        }
                    }
                }

                return res;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // Continues only when every delete succeeded; otherwise the operation fails even
                // though the new file exists.
                if (aBoolean) {
                    onDuplicatesRemoved();
                } else {
                    handleError(null);
                }
            }
        };
    }

    /**
     * Last step; success is reported from this request's callback.
     */
    final void onDuplicatesRemoved() {
        com.google.android.gms.drive.a_2.h.c(driveClient).a(new z<Status>() {
            @Override
            public void a(Status status) {
                notifySuccess();
            }
        });
    }
}
