// Stand-in for the Play-services platform-version check.
package com.google.android.gms.common.util;

import android.os.Build;

public final class m {
    /** True on API 12 and up. */
    public static boolean b() {
        return Build.VERSION.SDK_INT >= 12;
    }
}
