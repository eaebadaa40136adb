/*
 * Callback that receives the year the user picks in the history year selector.
 */
package com.veldavan.calendarbp.views;

public interface HistoryYearListener {
    void onYearSelected(int year);
}
