/*
 * Checks the two automatic backup paths: the scheduled BackupService task, which must mark data as
 * changed with the platform BackupManager, and MyBackupAgent, whose onBackup writes the stored
 * preferences under the key "AppStorage" and whose onRestore reads them back. The round trip
 * captures the entity onBackup wrote and feeds that same entity to onRestore after the storage has
 * been changed, so the restored values can only come from the backup. The rejection test feeds
 * hand-serialized maps to show that restore refuses an ArrayList value with an IOException and
 * ignores any key other than "AppStorage".
 */
package com.veldavan.calendarbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupDataOutput;
import android.app.backup.BackupManager;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.TaskParams;
import com.veldavan.calendarbp.services.backup.BackupService;
import com.veldavan.calendarbp.services.backup.MyBackupAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;

/** The scheduled backup task and the platform backup agent. */
public class AutomaticBackupTest extends AppTestCase {

    @Test
    public void scheduledTaskAsksThePlatformForABackup() {
        BackupService service = Robolectric.buildService(BackupService.class).create().get();
        // The flag must start false, so the later true can only come from onRunTask.
        assertFalse(shadowOf(new BackupManager(app())).isDataChanged());
        assertEquals(GcmNetworkManager.RESULT_SUCCESS, service.onRunTask(new TaskParams("backup")));
        assertTrue(shadowOf(new BackupManager(app())).isDataChanged());
    }

    @Test
    public void agentBackupThenRestoreRoundTripsThePreferences() throws Exception {
        LocalDate start = today().minusDays(10);
        storage().setPeriods(new TreeSet<>(Arrays.asList(start, start.plusDays(1))));
        storage().setCycleLength(31);
        MyBackupAgent agent = Robolectric.buildBackupAgent(MyBackupAgent.class).create().get();
        BackupDataOutput output = BackupDataOutputFactory.newInstance();
        // onBackup gets null state descriptors, so this test covers only the data written to the
        // output.
        agent.onBackup(null, output, null);
        BackupDataEntity entity = shadowOf(output).getEntities().get(0);
        assertEquals("AppStorage", entity.key());

        // Both values are overwritten, so the asserts below prove they came from the restored
        // entity.
        storage().setPeriods(new TreeSet<LocalDate>());
        storage().setCycleLength(25);
        agent.onRestore(BackupDataInputBuilder.newBuilder().addEntity(entity).build(), 1, null);
        assertEquals(31, storage().getCycleLength());
        assertEquals(new TreeSet<>(Arrays.asList(start, start.plusDays(1))), storage().getPeriods());
    }

    @Test
    public void agentRestoreRejectsForeignClassesAndOtherKeys() throws Exception {
        MyBackupAgent agent = Robolectric.buildBackupAgent(MyBackupAgent.class).create().get();
        HashMap<String, Object> map = new HashMap<>();
        // The periods value is an ArrayList, which restore refuses with an IOException, so the
        // cycle length of 35 must not be applied.
        map.put("cycleLength", 35);
        map.put("periods", new ArrayList<String>());
        try {
            agent.onRestore(BackupDataInputBuilder.newBuilder()
                    .addEntity(BackupDataEntity.create("AppStorage", serialize(map))).build(), 1, null);
            fail("a backup holding an ArrayList was read");
        } catch (IOException expected) {
        }
        // 28 is the cycle length the storage held before, so the failed restore changed nothing.
        assertEquals(28, storage().getCycleLength());

        // With the refused list gone the map is readable, so only the foreign key keeps this
        // restore from applying 35.
        map.remove("periods");
        agent.onRestore(BackupDataInputBuilder.newBuilder()
                .addEntity(BackupDataEntity.create("OtherKey", serialize(map))).build(), 1, null);
        assertEquals(28, storage().getCycleLength());
    }

    /**
     * Java serialization of a value into bytes, the form the backup entities carry in these tests.
     */
    private static byte[] serialize(Object value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        return bytes.toByteArray();
    }
}
