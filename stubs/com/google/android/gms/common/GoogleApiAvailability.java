// Stand-in for the Play-services GoogleApiAvailability: a dialog that names a connection error code.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores requestCode and never returns null, unlike the library for unresolvable errors.
     */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Could not connect (error code " + errorCode + ")")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
