// Stand-in for the Play-services MetadataChangeSet: the MIME type and title of a file to create.
package com.google.android.gms.drive;

public final class s {
    final String mimeType;
    final String title;

    s(String mimeType, String title) {
        this.mimeType = mimeType;
        this.title = title;
    }
}
