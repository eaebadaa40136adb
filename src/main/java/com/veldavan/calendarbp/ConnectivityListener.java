/*
 * Callback pair that receives the outcome of an asynchronous internet check.
 */
package com.veldavan.calendarbp;

public interface ConnectivityListener {

    void onInternetAvailable();

    void onInternetUnavailable();

}
