/*
 * Presents a chooser that starts a Drive backup or opens the restore flow, and logs each user
 * choice with the analytics tracker. Choosing backup hides both options, attaches a
 * DriveBackupFragment to the fragment manager, closes the chooser and shows a progress dialog. The
 * fragment's success or failure callback dismisses that progress dialog and reports the outcome in
 * a toast. Choosing restore hands control to a RestoreDialog, which loads its own data and shows
 * itself. Callers construct the object first and then call show.
 */
package com.veldavan.calendarbp.fragments.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;
import com.veldavan.calendarbp.services.backup.DriveBackupFragment;
import com.veldavan.calendarbp.services.backup.DriveOperationListener;

public class BackupAndRestoreDialog {
    /**
     * Both option views are kept as fields so the backup click handler can hide them once an
     * operation starts.
     */
    final View backupView;
    final View restoreView;
    Context context;
    final AlertDialog alertDialog;
    final AnalyticsTracker analytics;
    FragmentManager fragmentManager;

    public BackupAndRestoreDialog(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        analytics = AnalyticsTracker.getInstance(context);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with no parent because the view is handed to the AlertDialog builder, which
        // supplies its own container.
        View dialogView = layoutInflater.inflate(R.layout.backup_and_restore_dialog, null, false);

        backupView = dialogView.findViewById(R.id.backup);
        restoreView = dialogView.findViewById(R.id.restore);

        // Listeners are attached before the dialog is built. The chooser itself stays hidden until
        // show is called.
        dialogView.findViewById(R.id.backup).setOnClickListener(createBackupClickListener());
        dialogView.findViewById(R.id.restore).setOnClickListener(createRestoreClickListener());

        alertDialog = new AlertDialog.Builder(context)
                .setNegativeButton(context.getString(R.string.app_cancel), createCancelListener())
                .setView(dialogView)
                .create();
    }

    private View.OnClickListener createBackupClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding both options stops a second backup or restore from being started from
                // this dialog while the backup runs.
                backupView.setVisibility(View.GONE);
                restoreView.setVisibility(View.GONE);
                analytics.logAction("backup_button_click");

                // A new progress dialog is made for each click. The callbacks below close over it,
                // so each backup dismisses only its own indicator.
                final ProgressDialog progressDialog = new ProgressDialog(context);

                DriveBackupFragment backupFragment = new DriveBackupFragment();
                backupFragment.attachTo(fragmentManager);
                backupFragment.start(new DriveOperationListener() {
                    @Override
                    public void onSuccess() {
                        progressDialog.dismiss();
                        showResult(true);
                        analytics.logAction("backup_successful");
                    }

                    @Override
                    public void onFailure() {
                        progressDialog.dismiss();
                        showResult(false);
                        analytics.logAction("backup_failed");
                    }
                });
                // The chooser is closed and the progress indicator shown right after start
                // returns. The outcome arrives later through the listener, which dismisses the
                // indicator.
                alertDialog.dismiss();

                progressDialog.setMessage(context.getString(R.string.backup_restore_in_progress));
                progressDialog.show();
            }
        };
    }

    /**
     * Picks the backup-done or backup-failed message from the boolean and shows it as a short
     * toast.
     */
    final void showResult(boolean success) {
        String result = success ?
                context.getString(R.string.backup_restore_backup_done) :
                context.getString(R.string.backup_restore_backup_failed);

        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
    }

    private View.OnClickListener createRestoreClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new RestoreDialog is not kept. Its constructor shows a loading indicator and
                // starts the lookup, and its own callbacks decide when it appears.
                new RestoreDialog(context, fragmentManager);
                alertDialog.dismiss();
                analytics.logAction("restore_button_click");
            }
        };
    }

    public void show() {
        alertDialog.show();
        analytics.logAction("backup_and_restore_dialog_open");
    }

    /**
     * Only logs the cancel. The builder's negative button dismisses the dialog by itself.
     */
    private DialogInterface.OnClickListener createCancelListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                analytics.logAction("backup_and_restore_cancel");
            }
        };
    }
}
