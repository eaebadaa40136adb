/*
 * Forwards calendar-button taps from StatisticsFragment to its parent.
 */
package com.veldavan.calendarbp.fragments.statistics;

public interface StatisticsListener {
    void onFabClicked();
}
