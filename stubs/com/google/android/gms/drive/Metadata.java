// Stand-in for the Play-services Metadata: id, title and modified date of a file of the local Drive.
package com.google.android.gms.drive;

import java.util.Date;

public final class Metadata {
    private final DriveId id;
    private final String title;
    private final Date modified;

    Metadata(DriveId id, String title, Date modified) {
        this.id = id;
        this.title = title;
        this.modified = modified;
    }

    public Date getModifiedDate() {
        return modified;
    }

    public DriveId getDriveId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
