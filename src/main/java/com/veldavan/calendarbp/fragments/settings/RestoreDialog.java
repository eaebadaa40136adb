/*
 * Restores from a Drive backup in two stages. First the constructor shows a non-cancelable loading
 * dialog and starts a DriveFileLookupFragment, whose callbacks decide what the restore dialog
 * shows. If a file is found, its modified time is displayed and the restore button is revealed. If
 * none is found, only a message and cancel remain. Pressing restore starts a DriveRestoreFragment,
 * while the same progress dialog, now reworded, stays up until the restore callbacks dismiss it
 * and report the result in a toast. Because the progress dialog sits beneath the chooser the whole
 * time, the exit paths dismiss both.
 */
package com.veldavan.calendarbp.fragments.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.drive.Metadata;
import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;
import com.veldavan.calendarbp.services.backup.DriveFileLookupFragment;
import com.veldavan.calendarbp.services.backup.DriveOperationListener;
import com.veldavan.calendarbp.services.backup.DriveRestoreFragment;
import com.veldavan.calendarbp.services.backup.DriveRestoreListener;

import java.util.Date;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class RestoreDialog {
    Context context;
    final AnalyticsTracker analytics;
    final AlertDialog alertDialog;
    final ProgressDialog progressDialog;
    final TextView restoreDialogText;
    final TextView availableBackupText;
    FragmentManager fragmentManager;
    /**
     * Prints a two-digit day, short month name and four-digit year, followed by 24-hour hours and
     * minutes.
     */
    static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd MMM yyyy, HH:mm");

    public RestoreDialog(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        analytics = AnalyticsTracker.getInstance(context);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dialogView = layoutInflater.inflate(R.layout.restore_dialog, null, false);

        restoreDialogText = dialogView.findViewById(R.id.restore_dialog_text);

        availableBackupText = dialogView.findViewById(R.id.available_backup);

        // Not cancelable, so the back key and outside taps cannot close it and strand the progress
        // dialog behind it. Only the buttons close it.
        alertDialog = new AlertDialog.Builder(context)
                .setNegativeButton(context.getString(R.string.app_cancel), createCancelListener())
                .setPositiveButton(context.getString(R.string.backup_restore_dialog_restore), createRestoreListener())
                .setView(dialogView)
                .setCancelable(false)
                .create();

        // Shown at once and left up under the restore dialog, where it is later reused as the
        // restore progress indicator. Dismissing it falls to the cancel listener and the
        // callbacks.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.app_loading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        loadBackupMetadata();
    }

    private DialogInterface.OnClickListener createCancelListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The progress dialog is still showing under this dialog, so cancel has to close
                // it as well.
                progressDialog.dismiss();
                alertDialog.dismiss();
                analytics.logAction("restore_dialog_cancel");
            }
        };
    }

    /**
     * Called from the lookup callbacks rather than by the caller. The positive button exists only
     * once the dialog is shown, so it is hidden here and revealed only when a backup file is
     * found.
     */
    public void show() {
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
        analytics.logAction("restore_dialog_open");
    }

    private void loadBackupMetadata() {
        DriveFileLookupFragment driveFileLookupFragment = new DriveFileLookupFragment();
        driveFileLookupFragment.attachTo(fragmentManager);

        // onSuccess does nothing. What the user sees depends on onFileFound, onNoFileFound and
        // onFailure.
        driveFileLookupFragment.start(new DriveRestoreListener() {
            // Set when no backup exists, so the following failure callback keeps the dialogs open
            private boolean noBackupFound = false;

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                // A failure not preceded by a no-file result logs the failure and closes both
                // dialogs. After onNoFileFound the dialog stays up with its message. The flag is
                // then cleared, so any later failure is handled normally.
                if (!noBackupFound) {
                    analytics.logAction("restore_load_metadata_failed");
                    progressDialog.dismiss();
                    alertDialog.dismiss();
                }
                noBackupFound = false;
            }

            @Override
            public void onFileFound(Metadata driveMetadata) {
                show();
                Date modified = driveMetadata.getModifiedDate();
                // Converted to a local date-time so the printed time uses the device's default
                // time zone.
                LocalDateTime modifiedDate = new LocalDateTime(modified);
                String informationText = context.getString(R.string.backup_restore_available_backup) +
                        dateFormatter.print(modifiedDate);
                availableBackupText.setText(informationText);

                availableBackupText.setVisibility(View.VISIBLE);
                restoreDialogText.setVisibility(View.VISIBLE);
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);

                // The progress dialog is still showing underneath. Rewording it now means it reads
                // as restore in progress once the restore button closes the chooser.
                progressDialog.setMessage(context.getString(R.string.backup_restore_restore_in_progress));

                analytics.logAction("restore_load_metadata_success");
            }

            @Override
            public void onNoFileFound() {
                show();
                // The positive button stays hidden here, so cancel is the only way out, and it
                // also dismisses the loading dialog.
                availableBackupText.setText(R.string.backup_restore_no_backup);
                availableBackupText.setVisibility(View.VISIBLE);

                analytics.logAction("restore_load_metadata_no_file");
                noBackupFound = true;
            }
        });
    }

    private DialogInterface.OnClickListener createRestoreListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                analytics.logAction("restore_dialog_restore_clicked");
                // Clicking the positive button also dismisses the alert dialog by default. This
                // leaves the reworded progress dialog visible until one of the callbacks below
                // dismisses it.
                DriveRestoreFragment restoreFragment = new DriveRestoreFragment();
                restoreFragment.attachTo(fragmentManager);

                restoreFragment.start(new DriveOperationListener() {
                    @Override
                    public void onSuccess() {
                        progressDialog.dismiss();
                        showResult(true);
                        analytics.logAction("restore_successful");
                    }

                    @Override
                    public void onFailure() {
                        progressDialog.dismiss();
                        showResult(false);
                        analytics.logAction("restore_failed");
                    }
                });
            }
        };
    }

    /**
     * Picks the restore-done or restore-failed message from the boolean and shows it as a short
     * toast.
     */
    final void showResult(boolean success) {
        String result = success ?
                context.getString(R.string.backup_restore_restore_done) :
                context.getString(R.string.backup_restore_restore_failed);

        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
    }
}
