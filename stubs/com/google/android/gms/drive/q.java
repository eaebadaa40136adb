// Stand-in for the Play-services MetadataBuffer: the metadata of the files a query found, in order.
package com.google.android.gms.drive;

import java.util.List;

public final class q {
    private final List<p> files;

    q(List<p> files) {
        this.files = files;
    }

    public int b() {
        return files.size();
    }

    public p b(int index) {
        return files.get(index);
    }
}
