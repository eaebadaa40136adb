/*
 * Called by FeedbackItemView when its row is tapped; it passes no item data.
 */
package com.veldavan.calendarbp.views;

public interface FeedbackItemListener {
    void onItemSelected();
}
