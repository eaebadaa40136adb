// Stand-in for the Play-services MetadataBuffer: the metadata of the files a query found, in order.
package com.google.android.gms.drive;

import java.util.List;

public final class MetadataBuffer {
    /**
     * A plain list; a Play-services MetadataBuffer must also be released after use.
     */
    private final List<Metadata> files;

    MetadataBuffer(List<Metadata> files) {
        this.files = files;
    }

    public int getCount() {
        return files.size();
    }

    public Metadata get(int index) {
        return files.get(index);
    }
}
