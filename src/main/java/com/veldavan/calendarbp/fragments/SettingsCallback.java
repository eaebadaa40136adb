/*
 * Lets the hosting activity learn that the user has finished the settings screen.
 */
package com.veldavan.calendarbp.fragments;

public interface SettingsCallback {
    void onSettingsDone();
}
