/*
 * Restores preferences from the newest backup file in the Drive app folder. After the base class
 * connects, performOperation searches the app folder by title, newest first, and opens the first
 * match read-only. It reads a single serialized map through a stream that only accepts listed
 * classes and writes it into preference storage before notifySuccess. Each failed step ends in
 * handleError.
 */
package com.veldavan.calendarbp.services.backup;

import android.os.Bundle;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi.DriveContentsResult;
import com.google.android.gms.drive.DriveApi.MetadataBufferResult;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.drive.query.SortOrder;
import com.google.android.gms.drive.query.SortableField;
import com.veldavan.calendarbp.services.PreferenceStorage;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DriveRestoreFragment extends GoogleDriveFragment {

    /**
     * Set in onCreate and first used when the file contents arrive, so onCreate must have run
     * before the operation completes.
     */
    PreferenceStorage appStorage;

    /**
     * Exact class names the restore stream accepts, so a subclass such as LinkedHashMap is
     * refused. Number is listed because the descriptors of Integer, Long and Float carry their
     * superclass, which passes through resolveClass as well.
     */
    private static final Set<String> PREFERENCE_TYPES = new HashSet<>(Arrays.asList(
            "java.util.HashMap", "java.util.HashSet", "java.lang.String", "java.lang.Boolean",
            "java.lang.Integer", "java.lang.Long", "java.lang.Float", "java.lang.Number"));

    private static ObjectInputStream openPreferencesStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // resolveClass is asked for each class descriptor before any instance of it is
                // built, so an unlisted name stops the read with InvalidClassException.
                if (!PREFERENCE_TYPES.contains(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in preferences backup");
                }
                return super.resolveClass(desc);
            }
        };
    }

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
        restoreByName("backup.txt");
    }

    /**
     * Works with any title, but it needs driveClient connected, which holds when it is reached
     * through performOperation from onConnected.
     */
    public void restoreByName(String fileName) {
        SortOrder sortOrder = new SortOrder.Builder()
                .addSortDescending(SortableField.MODIFIED_DATE)
                .build();

        Query query = new Query.Builder()
                .addFilter(Filters.eq(SearchableField.TITLE, fileName))
                .setSortOrder(sortOrder)
                .build();

        Drive.DriveApi.getAppFolder(driveClient).queryChildren(driveClient, query)
                .setResultCallback(backupQueryCallback());
    }

    private ResultCallback<? super MetadataBufferResult> backupQueryCallback() {
        return new ResultCallback<MetadataBufferResult>() {
            @Override
            public void onResult(MetadataBufferResult metadataBufferResult) {
                if (!metadataBufferResult.getStatus().isSuccess()) {
                    handleError(null);
                    return;
                }

                MetadataBuffer buffer = metadataBufferResult.getMetadataBuffer();
                // No match fails the operation with handleError(null); unlike the lookup fragment,
                // there is no separate no-file callback.
                if (buffer.getCount() < 1) {
                    handleError(null);
                    return;
                }

                // Open the first matching file read-only.
                buffer.get(0).getDriveId().asDriveFile()
                        .open(driveClient, DriveFile.MODE_READ_ONLY, null).setResultCallback(createContentsCallback());
            }
        };
    }

    final ResultCallback<? super DriveContentsResult> createContentsCallback() {
        return new ResultCallback<DriveContentsResult>() {
            @Override
            public void onResult(DriveContentsResult driveContentsResult) {
                if (!driveContentsResult.getStatus().isSuccess()) {
                    handleError(null);
                    return;
                }

                DriveContents contents = driveContentsResult.getDriveContents();

                // The Drive file must hold one serialized map as written by DriveBackupFragment.
                // The stream is closed on every path.
                try (ObjectInputStream ois = openPreferencesStream(contents.getInputStream())) {
                    @SuppressWarnings("unchecked")
                    Map<String, ?> map = (Map<String, ?>) ois.readObject();

                    // Storage is only touched after the whole object has been read, so a failed
                    // read leaves existing preferences unchanged.
                    appStorage.putAll(map);
                    notifySuccess();
                } catch (Exception e) {
                    handleError(e);
                }
            }
        };
    }
}
