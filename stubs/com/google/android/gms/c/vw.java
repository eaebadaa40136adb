// Stand-in for the Play-services package-manager wrapper.
package com.google.android.gms.c;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class vw {
    private final Context context;

    private vw(Context context) {
        this.context = context;
    }

    public static vw b(Context context) {
        return new vw(context);
    }

    public ApplicationInfo a(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }
}
