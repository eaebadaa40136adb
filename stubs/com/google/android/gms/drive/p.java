// Stand-in for the Play-services Metadata: id, title and modified date of a file of the local Drive.
package com.google.android.gms.drive;

import java.util.Date;

public final class p {
    private final DriveId id;
    private final String title;
    private final Date modified;

    p(DriveId id, String title, Date modified) {
        this.id = id;
        this.title = title;
        this.modified = modified;
    }

    public Date a() {
        return modified;
    }

    public DriveId b() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
