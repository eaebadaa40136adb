/*
 * A scheduled GCM task that logs an analytics action and calls dataChanged so the Android backup
 * system schedules a backup pass; it runs no backup itself and always returns success.
 */
package com.veldavan.calendarbp.services.backup;

import android.app.backup.BackupManager;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

public class BackupService extends GcmTaskService {

    @Override
    public int onRunTask(TaskParams taskParams) {
        AnalyticsTracker.getInstance(getApplicationContext()).logAction("automatic_backup_trigger");
        BackupManager manager = new BackupManager(this);
        manager.dataChanged();
        return GcmNetworkManager.RESULT_SUCCESS;
    }
}
