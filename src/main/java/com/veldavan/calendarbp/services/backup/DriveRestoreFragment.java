package com.veldavan.calendarbp.services.backup;

import android.os.Bundle;

import com.google.android.gms.common.api.z;
import com.google.android.gms.drive.g;
import com.google.android.gms.drive.p;
import com.google.android.gms.drive.q;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SortOrder;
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

/**
 * Reads the first "backup.txt" found on Drive and passes its map to PreferenceStorage.putAll.
 */
public class DriveRestoreFragment extends GoogleDriveFragment {

    PreferenceStorage appStorage;

    /**
     * Same allowlist as MyBackupAgent; Number is needed because Integer, Long and Float resolve
     * their superclass during deserialization too.
     */
    private static final Set<String> PREFERENCE_TYPES = new HashSet<>(Arrays.asList(
            "java.util.HashMap", "java.util.HashSet", "java.lang.String", "java.lang.Boolean",
            "java.lang.Integer", "java.lang.Long", "java.lang.Float", "java.lang.Number"));

    private static ObjectInputStream openPreferencesStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // Any other class throws InvalidClassException, which createContentsCallback
                // routes to handleError, so nothing is stored.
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

    public void restoreByName(String fileName) {
        // The sort must match DriveFileLookupFragment so both pick the same first file.
        SortOrder sortOrder = new com.google.android.gms.drive.query.d()
                .a(com.google.android.gms.drive.query.e.b)
                .a();

        Query query = new com.google.android.gms.drive.query.b_2()
                .a(com.google.android.gms.drive.query.a_2.a(com.google.android.gms.drive.query.c.a, fileName))
                .a(sortOrder)
                .a();

        com.google.android.gms.drive.a_2.h.b(driveClient).a(driveClient, query).a(backupQueryCallback());
    }

    private z<? super com.google.android.gms.drive.f> backupQueryCallback() {
        return new z<com.google.android.gms.drive.f>() {
            @Override
            public void a(com.google.android.gms.drive.f metadataBufferResult) {
                if (!metadataBufferResult.b().e()) {
                    handleError(null);
                    return;
                }

                q buffer = metadataBufferResult.c();
                // No matching file counts as failure; the listener gets only onFailure.
                if (buffer.b() < 1) {
                    handleError(null);
                    return;
                }

                // Open the first matching file read-only.
                buffer.b(0).b().a()
                        .a(driveClient, 268435456, null).a(createContentsCallback());
            }
        };
    }

    final z<? super com.google.android.gms.drive.e> createContentsCallback() {
        return new z<com.google.android.gms.drive.e>() {
            @Override
            public void a(com.google.android.gms.drive.e driveContentsResult) {
                if (!driveContentsResult.b().e()) {
                    handleError(null);
                    return;
                }

                g contents = driveContentsResult.c();

                // The Drive file must hold one serialized map as written by DriveBackupFragment.
                // The stream is closed on every path.
                try (ObjectInputStream ois = openPreferencesStream(contents.b())) {
                    @SuppressWarnings("unchecked")
                    Map<String, ?> map = (Map<String, ?>) ois.readObject();

                    // putAll runs only after the whole map is read, so a rejected backup changes
                    // no preferences.
                    appStorage.putAll(map);
                    notifySuccess();
                } catch (Exception e) {
                    handleError(e);
                }
            }
        };
    }
}
