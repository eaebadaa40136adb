/*
 * Internet checks and a no-connection dialog. checkInternet first checks whether an active network
 * is reported. On a background thread it then requests a fixed web page, and back on the main
 * thread it calls exactly one ConnectivityListener method with the outcome.
 */
package com.veldavan.calendarbp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtils {

    public static void checkInternet(final Context context, final ConnectivityListener listener) {
        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // The request runs off the main thread because Android rejects network access on
                // the main thread.
                return checkConnection();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // onPostExecute runs on the main thread, so listener callbacks can update views.
                notifyResult(result);
            }

            protected Boolean checkConnection(Void... params) {
                Boolean result = null;
                if (isNetworkAvailable(context)) {
                    HttpURLConnection urlc = null;
                    try {
                        // Only an HTTP 200 response counts as online. Any other code, or an
                        // IOException such as a missed 1.5 second connect timeout, counts as
                        // offline.
                        urlc = (HttpURLConnection) (new URL(
                                "http://www.google.com").openConnection());
                        urlc.setRequestProperty("User-Agent", "Test");
                        urlc.setRequestProperty("Connection", "close");
                        urlc.setConnectTimeout(1500);
                        urlc.connect();
                        result = (urlc.getResponseCode() == HttpURLConnection.HTTP_OK);
                    } catch (IOException e) {
                        result = false;
                    } finally {
                        // Disconnecting in finally releases the connection after both success and
                        // failure.
                        if (urlc != null) {
                            urlc.disconnect();
                        }
                    }
                } else {
                    result = false;
                }
                return result;
            }

            protected void notifyResult(Boolean response) {
                // Every branch of checkConnection sets the result, so unboxing it here cannot
                // fail.
                if (response) {
                    listener.onInternetAvailable();
                } else {
                    listener.onInternetUnavailable();
                }
            }
        };
        asyncTask.execute();
    }

    public static void showNoInternetDialog(Context context) {
        // The OK button has no listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.app_no_internet))
                .setPositiveButton(context.getString(R.string.app_ok), null)
                .create()
                .show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only checks that some network is reported as active, not that it reaches the internet.
        return activeNetworkInfo != null;
    }
}
