// Stand-in for the Play-services availability helper: a dialog that names a connection error code.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    public Dialog a(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Could not connect (error code " + errorCode + ")")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
