/*
 * Backs up all stored preferences to a new Drive app-folder file and then deletes every other file
 * with the same title. After the base class connects, performOperation requests empty Drive
 * contents. A background task serializes the preference map into them and creates the file. The
 * creation callback passes the new file's id to a title search, and a second background task
 * deletes every other match. A sync request then ends the operation with notifySuccess. Each Drive
 * callback checks its status and ends the operation through handleError on failure.
 */
package com.veldavan.calendarbp.services.backup;

import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi.DriveContentsResult;
import com.google.android.gms.drive.DriveApi.MetadataBufferResult;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFolder.DriveFileResult;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.veldavan.calendarbp.services.PreferenceStorage;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Map;

public class DriveBackupFragment extends GoogleDriveFragment {

    /**
     * Preference store read when the operation runs; it is set in onCreate, so the fragment must
     * have been created before the connection callback reaches performOperation.
     */
    private PreferenceStorage appStorage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appStorage = PreferenceStorage.getInstance(getContext());
    }

    /**
     * Starts one backup; while an operation is already pending, the base class answers this
     * listener with onFailure and does nothing else.
     */
    public void start(DriveOperationListener listener) {
        beginOperation(listener);
    }

    @Override
    protected void performOperation() {
        // The title must match the one findBackupFile and the restore fragments search for, or
        // older copies would not be found and removed.
        saveToDrive(appStorage.getAllPreferences(), "backup.txt");
    }

    private void saveToDrive(final Map<String, ?> map, final String fileName) {

        Drive.DriveApi.newDriveContents(driveClient).setResultCallback(new ResultCallback<DriveContentsResult>() {
            @Override
            public void onResult(DriveContentsResult driveContentsResult) {
                // A failed contents request ends the operation with handleError(null): the
                // listener gets onFailure and nothing is logged.
                if (!driveContentsResult.getStatus().isSuccess()) {
                    handleError(null);
                    return;
                }

                DriveContents contents = driveContentsResult.getDriveContents();

                try {
                    writeContents(map, contents, fileName);
                } catch (IOException e) {
                    handleError(e);
                }
            }
        });

    }

    private void writeContents(final Map<String, ?> map, final DriveContents contents, final String fileName)
            throws IOException {

        // Writing to the contents stream and creating the file happen on a background thread; any
        // exception there, including a failed write, goes to handleError.
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                try {
                    ObjectOutputStream oos = new ObjectOutputStream(contents.getOutputStream());

                    // The whole map is one Java-serialized object, the form DriveRestoreFragment
                    // reads back through its class whitelist; close pushes the buffered bytes into
                    // the contents before they are handed to createFile.
                    oos.writeObject(map);
                    oos.flush();
                    oos.close();

                    // Create the initial metadata - MIME type and title.
                    MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                            .setMimeType("application/octet-stream")
                            .setTitle(fileName)
                            .build();

                    // Each backup creates a new file rather than replacing the old one, so after
                    // this call the app folder can hold several files with the same title until
                    // removeDuplicates runs.
                    Drive.DriveApi.getAppFolder(driveClient).createFile(driveClient, changeSet, contents)
                            .setResultCallback(fileCreatedCallback());
                } catch (Exception e) {
                    handleError(e);
                }

                return null;
            }
        }.execute();
    }

    /**
     * On success, the new file's id is passed on so the duplicate cleanup can tell the fresh copy
     * from the others.
     */
    final ResultCallback<DriveFileResult> fileCreatedCallback() {
        return new ResultCallback<DriveFileResult>() {
            @Override
            public void onResult(DriveFileResult driveFileResult) {
                if (!driveFileResult.getStatus().isSuccess()) {
                    handleError(null);
                    return;
                }

                DriveId driveId = driveFileResult.getDriveFile().getDriveId();

                findBackupFile(driveId);
            }
        };
    }

    private void findBackupFile(final DriveId driveId) {
        Query query = new Query.Builder()
                .addFilter(Filters.eq(SearchableField.TITLE, "backup.txt"))
                .build();

        // This search filters on title alone and is not limited to the app folder, unlike the
        // restore side's queryChildren.
        Drive.DriveApi.query(driveClient, query).setResultCallback(queryResultCallback(driveId));
    }

    private ResultCallback<? super MetadataBufferResult> queryResultCallback(final DriveId driveId) {
        return new ResultCallback<MetadataBufferResult>() {
            @Override
            public void onResult(MetadataBufferResult metadataBufferResult) {
                if (!metadataBufferResult.getStatus().isSuccess()) {
                    handleError(null);
                    return;
                }

                MetadataBuffer buffer = metadataBufferResult.getMetadataBuffer();

                // The buffer is handed to a background task because each delete there waits for
                // its result.
                removeDuplicates(buffer, driveId).execute();
            }
        };
    }

    // Deletes every found backup file except the one just created.
    private AsyncTask<Void, Void, Boolean> removeDuplicates(final MetadataBuffer buffer, final DriveId driveId) {
        return new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                // One failed delete turns the result false, but the loop keeps going: with matches
                // [old A, new, old B] and A's delete failing, B is still deleted, the new file is
                // kept, and onPostExecute reports failure.
                boolean res = true;

                for (int i = 0; i < buffer.getCount(); i++) {
                    Metadata meta = buffer.get(i);

                    if (!driveId.equals(meta.getDriveId())) {
                        // await blocks until Drive answers, which is allowed here because
                        // doInBackground runs off the main thread.
                        com.google.android.gms.common.api.Status status = meta.getDriveId().asDriveFile().delete(driveClient).await();

                        if (!status.getStatus().isSuccess()) {
                            res = false;
                        }
                    }
                }

                return res;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if (aBoolean) {
                    onDuplicatesRemoved();
                } else {
                    handleError(null);
                }
            }
        };
    }

    final void onDuplicatesRemoved() {
        // The sync result is not checked: notifySuccess runs whatever status comes back.
        Drive.DriveApi.requestSync(driveClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                notifySuccess();
            }
        });
    }
}
