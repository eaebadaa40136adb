package com.veldavan.calendarbp.services.backup;

import android.app.backup.BackupManager;

import com.google.android.gms.gcm.g;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

public class BackupService extends com.google.android.gms.gcm.b_2 {

    @Override
    public int a(g taskParams) {
        AnalyticsTracker.getInstance(getApplicationContext()).logAction("automatic_backup_trigger");
        BackupManager manager = new BackupManager(this);
        // Only asks the platform to schedule a backup pass; no data is copied here.
        manager.dataChanged();
        return 0;
    }
}
