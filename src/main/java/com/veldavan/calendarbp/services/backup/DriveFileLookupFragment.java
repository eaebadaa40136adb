package com.veldavan.calendarbp.services.backup;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.z;
import com.google.android.gms.drive.p;
import com.google.android.gms.drive.q;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SortOrder;

/**
 * Finds the backup file without reading it and hands its metadata to a DriveRestoreListener.
 */
public class DriveFileLookupFragment extends GoogleDriveFragment {

    /**
     * Kept separately because the base listener field only has the DriveOperationListener type.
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
        com.google.android.gms.drive.a_2.h.c(driveClient).a(new z<Status>() {
            @Override
            public void a(Status status) {
                // The query runs after this callback whatever the Status.
                queryBackupFiles();
            }
        });
    }

    final void queryBackupFiles() {
        // Same title and sort as DriveRestoreFragment, so index 0 there is the file reported here.
        SortOrder sortOrder = new com.google.android.gms.drive.query.d()
                .a(com.google.android.gms.drive.query.e.b)
                .a();

        Query query = new com.google.android.gms.drive.query.b_2()
                .a(com.google.android.gms.drive.query.a_2.a(com.google.android.gms.drive.query.c.a, "backup.txt"))
                .a(sortOrder)
                .a();

        com.google.android.gms.drive.a_2.h.b(driveClient).a(driveClient, query).a(createRestoreCallback());
    }

    private z<? super com.google.android.gms.drive.f> createRestoreCallback() {
        return new z<com.google.android.gms.drive.f>() {
            @Override
            public void a(com.google.android.gms.drive.f metadataBufferResult) {
                if (!metadataBufferResult.b().e()) {
                    handleError(null);
                    return;
                }

                q buffer = metadataBufferResult.c();

                if (buffer.b() < 1) {
                    // The listener gets onNoFileFound and then onFailure from handleError, unless onDestroy()
                    // has cleared it.
                    if (restoreListener != null) {
                        restoreListener.onNoFileFound();
                    }
                    handleError(null);
                    return;
                }

                p meta = buffer.b(0);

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
