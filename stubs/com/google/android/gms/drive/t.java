// Stand-in for the Play-services MetadataChangeSet.Builder: sets the MIME type and title of a file to create.
package com.google.android.gms.drive;

public final class t {
    private String mimeType;
    private String title;

    public t a(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public t b(String title) {
        this.title = title;
        return this;
    }

    public s a() {
        return new s(mimeType, title);
    }
}
