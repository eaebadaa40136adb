/*
 * Implemented by the activity to learn that the entered pin matched.
 */
package com.veldavan.calendarbp.fragments.pin;

public interface PinVerificationListener {
    void onPinVerified();
}
