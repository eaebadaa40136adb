// Stand-in for the Play-services Drive metadata field: reads one value from a file's metadata.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public abstract class Field<T extends Comparable<T>> {
    abstract T get(Metadata metadata);
}
