// Stand-in for the Play-services GoogleApiClient: connects to the local Drive folder in the app's files dir.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.io.File;

public final class q {
    /** Error code reported when the Drive folder cannot be created. */
    private static final int STORAGE_ERROR = 8;

    private final Context context;
    private final s callbacks;
    private final t failedListener;
    private File folder;

    q(Context context, s callbacks, t failedListener) {
        this.context = context;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /**
     * Connects at once: no sign-in, only the Drive folder must exist. The outcome is posted to the
     * main thread.
     */
    public void b() {
        File dir = new File(context.getFilesDir(), "drive");
        Handler main = new Handler(Looper.getMainLooper());

        if (dir.isDirectory() || dir.mkdirs()) {
            folder = dir;
            main.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.a_(null);
                }
            });
        } else {
            main.post(new Runnable() {
                @Override
                public void run() {
                    failedListener.a(new ConnectionResult(STORAGE_ERROR));
                }
            });
        }
    }

    public void c() {
        folder = null;
    }

    /**
     * The folder holding the Drive files, or null while not connected.
     */
    public File getDriveFolder() {
        return folder;
    }
}
