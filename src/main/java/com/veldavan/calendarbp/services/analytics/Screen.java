/*
 * Screens reported to analytics, sent by their lower-cased constant names.
 */
package com.veldavan.calendarbp.services.analytics;

public enum Screen {
    CALENDAR, TIMELINE, HISTORY, SETTINGS, NOTES, VERIFY_PIN, SETUP_PIN
}
