/*
 * Callbacks through which a Drive fragment reports how its operation ended.
 */
package com.veldavan.calendarbp.services.backup;

public interface DriveOperationListener {
    void onSuccess();

    void onFailure();
}
