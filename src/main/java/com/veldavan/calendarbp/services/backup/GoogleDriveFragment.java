/*
 * Shared connection handling for fragments that each run one Drive operation and then remove
 * themselves. Subclasses call beginOperation from their start methods and implement
 * performOperation, which onConnected calls. They end by calling notifySuccess or handleError,
 * both of which run cleanUp. The pending flag, the listener and the Drive client are the shared
 * state: cleanUp disconnects the client and clears pending, and onDestroy drops the listener so
 * late callbacks do not reach it.
 */
package com.veldavan.calendarbp.services.backup;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.app.FragmentTransaction;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.drive.Drive;
import com.veldavan.calendarbp.ConnectivityListener;
import com.veldavan.calendarbp.NetworkUtils;

/**
 * Base for one Drive operation at a time: beginOperation checks connectivity, onInternetAvailable
 * connects, onConnected runs performOperation, and handleError or notifySuccess ends it and removes
 * the fragment.
 */
public abstract class GoogleDriveFragment extends Fragment implements ConnectionCallbacks, OnConnectionFailedListener,
        ConnectivityListener {
    /**
     * True from beginOperation until cleanUp, so a second start on the same fragment is refused.
     */
    protected boolean pending = false;
    protected DriveOperationListener listener;
    /**
     * Built on the first availability report and nulled by cleanUp, so each operation gets a fresh
     * client.
     */
    protected GoogleApiClient driveClient;

    protected void beginOperation(DriveOperationListener listener) {
        if (pending) {
            // The refused caller gets onFailure at once; the running operation and its own
            // listener are left alone.
            listener.onFailure();
        } else {
            pending = true;
            this.listener = listener;

            NetworkUtils.checkInternet(getContext(), this);
        }
    }

    protected abstract void performOperation();

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A detached fragment has no activity for a resolution or dialog, so the failure is not
        // handled here.
        if (!isAdded()) return;

        if (result.hasResolution()) {
            try {
                // Request code 111 ties the resolution to onActivityResult, where RESULT_OK
                // reconnects the same client and any other result fails the operation.
                result.startResolutionForResult(requireActivity(), 111);
            } catch (IntentSender.SendIntentException e) {
                handleError(e);
            }
        } else {
            // Without a resolution, the Play services error dialog for this code is shown and the
            // operation fails.
            GoogleApiAvailability.getInstance().getErrorDialog(requireActivity(), result.getErrorCode(), 0).show();
            handleError(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 111:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        driveClient.connect();
                        break;
                    default:
                        handleError(null);
                        break;
                }
                break;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Runs after every successful connect, including the reconnect that follows a resolution.
        performOperation();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onInternetAvailable() {
        // The null check keeps a repeated availability report from building a second client;
        // isAdded guards getContext.
        if (driveClient == null && isAdded()) {
            driveClient = new GoogleApiClient.Builder(getContext())
                    .addApi(Drive.API)
                    .addScope(Drive.SCOPE_APPFOLDER)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();

            driveClient.connect();
        }
    }

    @Override
    public void onInternetUnavailable() {
        if (isAdded()) {
            NetworkUtils.showNoInternetDialog(getContext());
        }

        handleError(null);
    }

    protected void handleError(Exception ex) {
        if (ex != null) {
            Log.e("google_drive_op", ex.getMessage(), ex);
            Crashlytics.logException(ex);
        }

        // The listener, if onDestroy() has not cleared it, is told before cleanUp removes the fragment.
        if (listener != null) {
            listener.onFailure();
        }
        cleanUp();
    }

    protected void notifySuccess() {
        // After onDestroy() clears listener, a log entry is written in place of the callback.
        if (listener == null) {
            Crashlytics.logException(new NullPointerException("listener is null"));
        } else {
            listener.onSuccess();
        }
        cleanUp();
    }

    private void cleanUp() {
        if (driveClient != null) {
            driveClient.disconnect();
            driveClient = null;
        }

        pending = false;

        // A destroyed fragment is already out of its manager.
        if (isAdded()) {
            requireFragmentManager().beginTransaction().remove(this).commit();
            // executePendingTransactions applies the removal at once instead of on a later pass of
            // the main loop.
            requireFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        listener = null;
    }

    public void attachTo(android.app.FragmentManager manager) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, "google_drive_op");

        transaction.commit();
        manager.executePendingTransactions();
    }
}
