/*
 * Receives the status text each time CycleStatusFragment recomputes it.
 */
package com.veldavan.calendarbp.fragments;

public interface StatusListener {
    void onStatusChanged(String status);
}
