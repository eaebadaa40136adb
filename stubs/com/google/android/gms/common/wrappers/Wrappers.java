// Stand-in for the Play-services Wrappers: hands out the package-manager wrapper.
package com.google.android.gms.common.wrappers;

import android.content.Context;

public class Wrappers {
    public static PackageManagerWrapper packageManager(Context context) {
        // Builds a new wrapper each call, unlike the library, which caches one.
        return new PackageManagerWrapper(context);
    }
}
