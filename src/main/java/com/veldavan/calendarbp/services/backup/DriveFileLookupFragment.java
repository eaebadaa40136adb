/*
 * Finds the newest backup file in the Drive app folder and reports its metadata to a restore
 * listener without reading its contents. After the base class connects, performOperation requests
 * a sync and then queries the app folder by title, newest first. The query callback either calls
 * onNoFileFound and then fails, or calls onFileFound with the first match and then succeeds.
 */
package com.veldavan.calendarbp.services.backup;

import android.os.Bundle;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi.MetadataBufferResult;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.drive.query.SortOrder;
import com.google.android.gms.drive.query.SortableField;

public class DriveFileLookupFragment extends GoogleDriveFragment {

    /**
     * The same object the base class keeps as listener, typed so the lookup-specific callbacks can
     * be reached; onDestroy clears it, and each use checks for null.
     */
    DriveRestoreListener restoreListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void start(DriveRestoreListener listener) {
        restoreListener = listener;
        beginOperation(listener);
    }

    @Override
    protected void performOperation() {
        // The query runs whatever the sync status is, so a failed sync does not stop the search.
        Drive.DriveApi.requestSync(driveClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                queryBackupFiles();
            }
        });
    }

    final void queryBackupFiles() {
        // Newest first puts the most recently modified copy at index 0: of two copies, the later
        // one is reported.
        SortOrder sortOrder = new SortOrder.Builder()
                .addSortDescending(SortableField.MODIFIED_DATE)
                .build();

        Query query = new Query.Builder()
                .addFilter(Filters.eq(SearchableField.TITLE, "backup.txt"))
                .setSortOrder(sortOrder)
                .build();

        // Only children of the app folder, where the backup fragment creates files, are searched.
        Drive.DriveApi.getAppFolder(driveClient).queryChildren(driveClient, query)
                .setResultCallback(createRestoreCallback());
    }

    private ResultCallback<? super MetadataBufferResult> createRestoreCallback() {
        return new ResultCallback<MetadataBufferResult>() {
            @Override
            public void onResult(MetadataBufferResult metadataBufferResult) {
                if (!metadataBufferResult.getStatus().isSuccess()) {
                    handleError(null);
                    return;
                }

                MetadataBuffer buffer = metadataBufferResult.getMetadataBuffer();

                if (buffer.getCount() < 1) {
                    // The listener gets onNoFileFound and then onFailure from handleError, unless onDestroy()
                    // has cleared it.
                    if (restoreListener != null) {
                        restoreListener.onNoFileFound();
                    }
                    handleError(null);
                    return;
                }

                Metadata meta = buffer.get(0);

                if (restoreListener != null) {
                    restoreListener.onFileFound(meta);
                }
                notifySuccess();
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        restoreListener = null;
    }

}
