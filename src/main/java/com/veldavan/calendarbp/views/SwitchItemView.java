/*
 * Settings row with a label and a switch, inflated into itself. bind seeds the label and state.
 * setSwitchListener routes switch toggles to onCheckedChange and taps on the row container to
 * onRowClick, which leaves the row-click handler to decide whether to flip the switch through
 * setChecked. setChecked and isChecked read and write the switch directly.
 */
package com.veldavan.calendarbp.views;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

public class SwitchItemView extends RelativeLayout {

    private final AnalyticsTracker analytics;
    private final View content;
    private final SwitchCompat switchView;
    private final TextView labelView;

    /**
     * Code-only constructor; it chains to the attribute constructor with no attributes, so both
     * share one setup.
     */
    public SwitchItemView(Context context) {
         this(context, null);
    }

    public SwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.analytics = AnalyticsTracker.getInstance(context);

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        content = inflater.inflate(R.layout.settings_switch_item, this, true);
        switchView = content.findViewById(R.id.switch_element);
        labelView = content.findViewById(R.id.label);
    }

    /**
     * Call this before setSwitchListener if the initial state should not reach the listener,
     * because setChecked on the switch fires its checked-change listener.
     */
    public void bind(String label, boolean switchValue) {
        labelView.setText(label);
        switchView.setChecked(switchValue);
    }

    public void setSwitchListener(final SwitchListener switchListener) {
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchListener.onCheckedChange(isChecked);
            }
        });

        content.findViewById(R.id.notification).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchListener.onRowClick();
            }
        });
    }

    /**
     * Fires onCheckedChange when the state actually changes.
     */
    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }
}
