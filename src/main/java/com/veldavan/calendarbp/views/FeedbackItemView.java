/*
 * Row view that inflates the feedback item layout into itself, shows the item's label and forwards
 * a tap on the row to the given listener.
 */
package com.veldavan.calendarbp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldavan.calendarbp.R;

public class FeedbackItemView extends RelativeLayout {

    public FeedbackItemView(Context context, FeedbackItem item, final FeedbackItemListener listener) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.feedback_item, this, true);
        ((TextView) contentView.findViewById(R.id.label)).setText(item.getLabel());
        // The callback takes no arguments, so the tapped item is known only from which listener
        // instance was attached.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected();
            }
        });
    }
}
