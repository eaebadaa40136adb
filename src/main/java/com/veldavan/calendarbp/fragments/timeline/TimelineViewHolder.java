/*
 * Holds one row's views, found once when the row is inflated and reused on every bind.
 */
package com.veldavan.calendarbp.fragments.timeline;

import android.view.View;
import android.widget.TextView;

class TimelineViewHolder {

    final TimelineAdapter adapter;
    TextView dateView;
    TextView textView;
    View line;

    TimelineViewHolder(TimelineAdapter adapter) {
        this.adapter = adapter;
    }
}
