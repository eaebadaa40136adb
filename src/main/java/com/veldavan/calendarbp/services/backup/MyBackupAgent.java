/*
 * Android backup agent that saves all stored preferences as one serialized entity and restores
 * them. onBackup serializes the preference map to bytes and writes it under the key AppStorage.
 * onRestore reads the first entity and, if its key matches, deserializes it through a stream that
 * only accepts listed classes. It writes the map into preference storage and logs start, finish or
 * failure to analytics.
 */
package com.veldavan.calendarbp.services.backup;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;

import com.crashlytics.android.Crashlytics;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MyBackupAgent extends BackupAgent {

    /**
     * Same accepted class names as the Drive restore, which reads a map serialized the same way.
     */
    private static final Set<String> PREFERENCE_TYPES = new HashSet<>(Arrays.asList(
            "java.util.HashMap", "java.util.HashSet", "java.lang.String", "java.lang.Boolean",
            "java.lang.Integer", "java.lang.Long", "java.lang.Float", "java.lang.Number"));

    private static ObjectInputStream openPreferencesStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!PREFERENCE_TYPES.contains(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in preferences backup");
                }
                return super.resolveClass(desc);
            }
        };
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
                         ParcelFileDescriptor newState) throws IOException {
        AnalyticsTracker.getInstance(getApplicationContext());

        try {
            Map<String, ?> prefs = PreferenceStorage.getInstance(getApplicationContext()).getAllPreferences();

            // The map is serialized into memory first because the entity header needs the byte
            // count before the data: a 300-byte stream writes a header of 300 and then those 300
            // bytes.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);

            oos.writeObject(prefs);
            oos.flush();
            oos.close();

            byte[] buffer = baos.toByteArray();
            int len = buffer.length;

            // oldState and newState are not used, so every backup pass writes the full entity.
            data.writeEntityHeader("AppStorage", len);
            data.writeEntityData(buffer, len);
        } catch (IOException e) {
            Crashlytics.logException(e);
            // Rethrowing lets the backup framework see the pass as failed after the error is
            // logged.
            throw e;
        }
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException{
        AnalyticsTracker tracker = AnalyticsTracker.getInstance(getApplicationContext());

        try {
            tracker.logAction("automatic_restore_started");

            PreferenceStorage storage = PreferenceStorage.getInstance(getApplicationContext());

            // Only the first entity is read; a different key restores nothing yet still logs the
            // restore as finished.
            if (data.readNextHeader()) {
                String key = data.getKey();

                if (key.equals("AppStorage")) {
                    int dataSize = data.getDataSize();

                    byte[] dataBuffer = new byte[dataSize];
                    data.readEntityData(dataBuffer, 0, dataSize);

                    ByteArrayInputStream bais = new ByteArrayInputStream(dataBuffer);
                    ObjectInputStream ois = openPreferencesStream(bais);

                    @SuppressWarnings("unchecked")
                    Map<String, ?> map = (Map<String, ?>) ois.readObject();

                    storage.putAll(map);
                }
            }

            tracker.logAction("automatic_restore_finished");
        } catch (ClassNotFoundException e) {
            Crashlytics.logException(e);
            tracker.logAction("automatic_restore_failed");
        }catch (IOException e) {
            Crashlytics.logException(e);
            tracker.logAction("automatic_restore_failed");
            throw e;
        }
    }
}
