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
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.s;
import com.google.android.gms.common.api.t;
import com.veldavan.calendarbp.ConnectivityListener;
import com.veldavan.calendarbp.NetworkUtils;

/**
 * Base for one Drive operation at a time: beginOperation checks connectivity, onInternetAvailable
 * connects, a_(Bundle) runs performOperation, and handleError or notifySuccess ends it and removes
 * the fragment.
 */
public abstract class GoogleDriveFragment extends Fragment implements s, t, ConnectivityListener {
    protected boolean pending = false;
    protected DriveOperationListener listener;
    protected q driveClient;

    protected void beginOperation(DriveOperationListener listener) {
        // A second request while one is pending fails at once and leaves the running operation's
        // listener in place.
        if (pending) {
            listener.onFailure();
        } else {
            pending = true;
            this.listener = listener;

            NetworkUtils.checkInternet(getContext(), this);
        }
    }

    protected abstract void performOperation();

    @Override
    public void a(ConnectionResult result) {
        if (!isAdded()) return;

        if (result.a()) {
            try {
                // Request code 111 must match the case in a(int, int, Intent), which reconnects on
                // RESULT_OK.
                result.a(requireActivity(), 111);
            } catch (IntentSender.SendIntentException e) {
                handleError(e);
            }
        } else {
            com.google.android.gms.common.b_2.a().a(requireActivity(), result.c(), 0).show();
            handleError(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 111:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        driveClient.b();
                        break;
                    default:
                        handleError(null);
                        break;
                }
                break;
        }
    }

    @Override
    public void a_(Bundle bundle) {
        performOperation();
    }

    @Override
    public void a_(int i) {

    }

    @Override
    public void onInternetAvailable() {
        // The null check keeps repeated availability callbacks from building a second client.
        if (driveClient == null && isAdded()) {
            driveClient = new r(getContext())
                    .a(com.google.android.gms.drive.a_2.f)
                    .a(com.google.android.gms.drive.a_2.c)
                    .a((s) this)
                    .a((t) this)
                    .b();

            driveClient.b();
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
            driveClient.c();
            // Nulled so the next operation builds a new client in onInternetAvailable.
            driveClient = null;
        }

        // Clearing pending lets beginOperation accept the next request.
        pending = false;

        // A destroyed fragment is already out of its manager.
        if (isAdded()) {
            requireFragmentManager().beginTransaction().remove(this).commit();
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
