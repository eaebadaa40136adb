package com.google.android.gms.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.c.vw;

public class b_2 {
    /**
     * This always returns false, so the gms package check in the next method never returns early.
     */
    public static boolean a() {
        return false;
    }

    @TargetApi(12)
    public static boolean a(Context context, String packageName) {
        // When m.b() is false, the method returns false without looking up the package.
        if (!m.b() || ("com.google.android.gms".equals(packageName) && a())) {
            return false;
        }
        try {
            boolean stopped;
            // The method reports true only when bit 2097152 (0x200000) of the application flags is
            // set. An unknown package gives false.
            if ((vw.b(context).a(packageName, 0).flags & 2097152) != 0) {
                stopped = true;
            } else {
                stopped = false;
            }
            return stopped;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
