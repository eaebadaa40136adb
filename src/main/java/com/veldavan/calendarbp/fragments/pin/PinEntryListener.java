/*
 * Callbacks a pin keypad sends to the fragment hosting it.
 */
package com.veldavan.calendarbp.fragments.pin;

public interface PinEntryListener {
    void onPinViewCreated();
    void onPinEntered(String pin);
    void onForgotPinRequested();
}
