/*
 * Callback that the parent fragment implements to learn that the no-data button was pressed.
 */
package com.veldavan.calendarbp.fragments.timeline;

public interface NoDataNextListener {

    void onNextRequested();
}
