/*
 * Extends the operation callbacks with the two outcomes of a backup file lookup.
 */
package com.veldavan.calendarbp.services.backup;

import com.google.android.gms.drive.Metadata;

public interface DriveRestoreListener extends DriveOperationListener {

    void onNoFileFound();

    void onFileFound(Metadata metaBuffer);
}
