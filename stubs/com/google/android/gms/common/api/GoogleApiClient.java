// Stand-in for the Play-services GoogleApiClient: connects to the local Drive folder in the app's files dir.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.io.File;

public final class GoogleApiClient {
    /** Error code reported when the Drive folder cannot be created. */
    private static final int STORAGE_ERROR = 8;

    private final Context context;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private File folder;

    GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        this.context = context;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /**
     * Connects at once: no sign-in, only the Drive folder must exist. The outcome is posted to the
     * main thread.
     */
    public void connect() {
        File dir = new File(context.getFilesDir(), "drive");
        Handler main = new Handler(Looper.getMainLooper());

        if (dir.isDirectory() || dir.mkdirs()) {
            folder = dir;
            main.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onConnected(null);
                }
            });
        } else {
            main.post(new Runnable() {
                @Override
                public void run() {
                    failedListener.onConnectionFailed(new ConnectionResult(STORAGE_ERROR));
                }
            });
        }
    }

    public void disconnect() {
        folder = null;
    }

    /**
     * The folder holding the Drive files, or null while not connected.
     */
    public File getDriveFolder() {
        return folder;
    }

    /** Collects the callbacks and builds a client. */
    public static final class Builder {
        private final Context context;
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * The API is ignored; the client always serves the local Drive folder.
         */
        public Builder addApi(Api api) {
            return this;
        }

        /**
         * The scope is ignored too, since no sign-in asks for it.
         */
        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener failedListener) {
            this.failedListener = failedListener;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks, failedListener);
        }
    }

    /** Told when a client has connected or been suspended. */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** Told when a client could not connect. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
