/*
 * Called by PreferenceStorage after saved data changes through a notifying setter.
 */
package com.veldavan.calendarbp.services;

public interface StorageListener {

    void onStorageChanged();
}
