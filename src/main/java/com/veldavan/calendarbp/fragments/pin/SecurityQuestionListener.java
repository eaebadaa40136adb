/*
 * Implemented by pin fragments that host the security question screen.
 */
package com.veldavan.calendarbp.fragments.pin;

public interface SecurityQuestionListener {
    void onSecurityQuestionRequested();
    void onSecurityAnswerSubmitted(String question, String answer);
}
