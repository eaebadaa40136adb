/*
 * Handles a click on the add button: it logs the action, then opens the day detail for today's
 * date.
 */
package com.veldavan.calendarbp.fragments.timeline;

import android.view.View;

import org.joda.time.LocalDate;

class FabClickListener implements View.OnClickListener {

	final TimelineFragment fragment;

    FabClickListener(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.analytics.logAction("timeline_fragment_fab");
        // new LocalDate() is today in the default time zone.
        fragment.openDayDetail(new LocalDate());
    }
}
