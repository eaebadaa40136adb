// Stand-in for the Play-services PlatformVersion check.
package com.google.android.gms.common.util;

import android.os.Build;

public final class PlatformVersion {
    /** True on API 12 and up. */
    public static boolean isAtLeastHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }
}
