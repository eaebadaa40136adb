/*
 * Drives manual backup and restore through the settings screen and through DriveBackupFragment and
 * DriveRestoreFragment directly, reading results from toasts, dialog text, the files in the app's
 * "drive" folder and an Outcome listener. Drive callbacks arrive on the main looper in several
 * posted steps, so every check after starting an operation goes through await, which idles the
 * looper up to 50 times. The tests cover a full backup and restore of the cycle length, the
 * offline failure, a missing backup, a second backup started while one is pending, a fragment
 * removed mid-operation, and a backup holding a class restore refuses.
 */
package com.veldavan.calendarbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.MetadataChangeSet;
import com.veldavan.calendarbp.services.backup.DriveBackupFragment;
import com.veldavan.calendarbp.services.backup.DriveOperationListener;
import com.veldavan.calendarbp.services.backup.DriveRestoreFragment;

import java.io.File;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Manual backup to and restore from the Drive stand-in, from the settings tab. */
public class BackupRestoreTest extends AppTestCase {

    @Test
    public void backupThenRestorePutsTheSavedSettingsBack() throws Exception {
        internet(true);
        MainActivity activity = startMain();
        storage().setCycleLength(30);
        // Taken before the backup so the shown backup time can be matched to either minute around
        // the operation.
        LocalDateTime before = new LocalDateTime();

        openBackupAndRestore(activity).findViewById(R.id.backup).performClick();
        assertEquals("Backup completed", awaitToast());
        // A finished backup shows up as files under the app's drive folder.
        assertTrue(new File(app().getFilesDir(), "drive").list().length > 0);

        // Changed after the backup, so the restored 30 can only come from the saved copy.
        storage().setCycleLength(35);
        AlertDialog restore = openRestore(activity);
        String shown = ((TextView) restore.findViewById(R.id.available_backup)).getText().toString();
        LocalDateTime after = new LocalDateTime();
        // The backup time is shown to the minute, so a minute boundary crossed between before and
        // after allows either string.
        assertTrue(shown, shown.equals("Available backup: " + format(before))
                || shown.equals("Available backup: " + format(after)));
        View restoreButton = restore.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, restoreButton.getVisibility());

        restoreButton.performClick();
        assertEquals("Restore completed", awaitToast());
        assertEquals(30, storage().getCycleLength());
    }

    @Test
    public void backupOfflineShowsNoInternetAndFails() throws Exception {
        internet(false);
        MainActivity activity = startMain();
        openBackupAndRestore(activity).findViewById(R.id.backup).performClick();
        assertEquals("Backup failed", awaitToast());
        // The failure dialog is searched by text anywhere in its view tree rather than by view id.
        assertTrue(texts(latestDialog().getWindow().getDecorView())
                .contains(activity.getString(R.string.app_no_internet)));
    }

    @Test
    public void restoreWithoutBackupOffersNoRestoreButton() throws Exception {
        internet(true);
        AlertDialog restore = openRestore(startMain());
        assertEquals("No backup found",
                ((TextView) restore.findViewById(R.id.available_backup)).getText().toString());
        assertEquals(View.GONE, restore.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
    }

    @Test
    public void secondBackupWhilePendingFailsAtOnceAndOldCopiesAreReplaced() throws Exception {
        internet(true);
        MainActivity activity = startMain();
        DriveBackupFragment backup = new DriveBackupFragment();
        backup.attachTo(activity.getSupportFragmentManager());
        Outcome first = new Outcome();
        Outcome second = new Outcome();
        backup.start(first);
        // A second start on the same fragment while the first is pending must fail at once, before
        // the first reports anything.
        backup.start(second);
        assertEquals("failure", second.value);
        // The first operation needs the looper to run before it reports, so it is still null here.
        assertNull(first.value);
        await(() -> first.value != null);
        assertEquals("success", first.value);

        // Names after one backup; a second backup by a fresh fragment must keep the same number of
        // files yet not all the same names, so the old copy was replaced rather than kept beside
        // the new one.
        String[] afterFirst = new File(app().getFilesDir(), "drive").list();
        Outcome again = new Outcome();
        DriveBackupFragment next = new DriveBackupFragment();
        next.attachTo(activity.getSupportFragmentManager());
        next.start(again);
        await(() -> again.value != null);
        assertEquals("success", again.value);
        String[] afterSecond = new File(app().getFilesDir(), "drive").list();
        assertEquals(afterFirst.length, afterSecond.length);
        assertFalse(Arrays.asList(afterSecond).containsAll(Arrays.asList(afterFirst)));
    }

    @Test
    public void operationWhoseFragmentIsDestroyedWhilePendingEndsWithoutCallback() throws Exception {
        // Offline so the operation would end in failure; once the fragment is removed, neither
        // success nor failure may reach the listener.
        internet(false);
        MainActivity activity = startMain();
        DriveBackupFragment backup = new DriveBackupFragment();
        backup.attachTo(activity.getSupportFragmentManager());
        Outcome outcome = new Outcome();
        backup.start(outcome);
        activity.getSupportFragmentManager().beginTransaction().remove(backup).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Runs any posted callbacks before checking that none arrived.
        idle();
        assertNull(outcome.value);
    }

    @Test
    public void restoreRejectsBackupHoldingAClassOutsideTheAllowlist() throws Exception {
        internet(true);
        MainActivity activity = startMain();
        storage().setCycleLength(30);
        HashMap<String, Object> map = new HashMap<>();
        map.put("cycleLength", 35);
        // An ArrayList of String lies outside the classes restore accepts, so the restore must
        // fail and leave 30 in place.
        map.put("periods", new ArrayList<>(Arrays.asList("01-01-2020")));
        // Written directly through the Drive API, bypassing DriveBackupFragment, so the file holds
        // exactly this map.
        putDriveBackup(map);

        DriveRestoreFragment restore = new DriveRestoreFragment();
        restore.attachTo(activity.getSupportFragmentManager());
        Outcome outcome = new Outcome();
        restore.start(outcome);
        await(() -> outcome.value != null);
        assertEquals("failure", outcome.value);
        assertEquals(30, storage().getCycleLength());
    }

    /** Settings tab, then the "Backup and restore" row; returns the dialog it opens. */
    private static Dialog openBackupAndRestore(MainActivity activity) {
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(3).performClick();
        idle();
        View row = findText(activity.getWindow().getDecorView(), activity.getString(R.string.settings_backup_restore));
        // The matched text view may not carry the click listener itself, so parents are climbed
        // until one does; a text that is not found leaves row null and this line throws.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
        return latestDialog();
    }

    /** Restore option of the backup dialog; returns the restore dialog once the backup lookup has ended. */
    private static AlertDialog openRestore(MainActivity activity) {
        openBackupAndRestore(activity).findViewById(R.id.restore).performClick();
        // The restore dialog makes the available_backup text visible only after the backup lookup
        // has ended, so its visibility marks the end.
        await(() -> latestDialog().findViewById(R.id.available_backup) != null
                && latestDialog().findViewById(R.id.available_backup).getVisibility() == View.VISIBLE);
        return (AlertDialog) latestDialog();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; returns null
     * when none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // For a view that is not a ViewGroup the loop condition fails at once, so leaves end the
        // search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Drive callbacks are posted on the main looper, step after step: idle until the condition holds. */
    private static void await(BooleanSupplier condition) {
        // At most 50 rounds of idling; the assert after the loop fails the test if the condition
        // never held.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            idle();
        }
        assertTrue("Drive operation did not end", condition.getAsBoolean());
    }

    private static String awaitToast() {
        // The count before waiting, so a toast shown earlier in the test is not mistaken for the
        // one awaited.
        int shown = ShadowToast.shownToastCount();
        await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String format(LocalDateTime time) {
        // Same pattern as the restore dialog's backup time, with minute precision.
        return DateTimeFormat.forPattern("dd MMM yyyy, HH:mm").print(time);
    }

    /** Writes a "backup.txt" holding the object straight into the Drive stand-in. */
    private static void putDriveBackup(Object content) throws Exception {
        // Empty callbacks: every call below waits on its own result with await instead of reacting
        // to connection events.
        GoogleApiClient client = new GoogleApiClient.Builder(app()).addConnectionCallbacks(new ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle connectionHint) {
            }

            @Override
            public void onConnectionSuspended(int cause) {
            }
        }).build();
        client.connect();
        DriveContents contents = Drive.DriveApi.newDriveContents(client).await().getDriveContents();
        try (ObjectOutputStream out = new ObjectOutputStream(contents.getOutputStream())) {
            out.writeObject(content);
        }
        // Created in the app folder with the title "backup.txt", the file the restore lookup
        // reads.
        Drive.DriveApi.getAppFolder(client).createFile(client, new MetadataChangeSet.Builder()
                .setMimeType("application/octet-stream").setTitle("backup.txt").build(), contents).await();
    }

    /**
     * Holds which callback fired last; null means neither has fired.
     */
    private static final class Outcome implements DriveOperationListener {
        String value;

        @Override
        public void onSuccess() {
            value = "success";
        }

        @Override
        public void onFailure() {
            value = "failure";
        }
    }
}
