/*
 * Reports whether an installed package is in the stopped state by reading its ApplicationInfo
 * flags through Wrappers.packageManager. Platforms below the Honeycomb MR1 version check, and
 * lookups that fail, are treated as not stopped.
 */
package com.google.android.gms.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.wrappers.Wrappers;

public class StoppedPackageCheck {
    /**
     * This always returns false, so the gms package check in the next method never returns early.
     */
    public static boolean isGmsPackageExempt() {
        return false;
    }

    /**
     * FLAG_STOPPED exists from API 12, matching the version check at the top of the method.
     */
    @TargetApi(12)
    public static boolean isPackageStopped(Context context, String packageName) {
        // When isAtLeastHoneycombMR1() is false, the method returns false without looking up the package.
        if (!PlatformVersion.isAtLeastHoneycombMR1()
                || ("com.google.android.gms".equals(packageName) && isGmsPackageExempt())) {
            return false;
        }
        try {
            boolean stopped;
            // The method reports true only when bit 2097152 (0x200000) of the application flags is
            // set. An unknown package gives false.
            if ((Wrappers.packageManager(context).getApplicationInfo(packageName, 0).flags
                    & ApplicationInfo.FLAG_STOPPED) != 0) {
                stopped = true;
            } else {
                stopped = false;
            }
            return stopped;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that can't be found is reported as not stopped rather than raising an
            // error.
            return false;
        }
    }
}
