/*
 * Plus/minus stepper that shows a NumberSetting's label and value and changes the value by one per
 * tap, kept within the setting's minimum and maximum. Each tap reads the current value from the
 * setting, writes the result back and refreshes the text. Reaching a bound shows a toast and
 * disables that side. A step in the other direction enables it again.
 */
package com.veldavan.calendarbp.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

@SuppressLint("ViewConstructor")
public class NumberSelector extends RelativeLayout {

    /**
     * plusView and minusView receive the clicks; the matching *_btn views are enabled and disabled
     * together with them.
     */
    final View plusView;
    final View minusView;
    final View minusButton;
    final View plusButton;
    private AnalyticsTracker analytics;

    public NumberSelector(final Context context, final NumberSetting setting) {
        super(context);
        analytics = AnalyticsTracker.getInstance(context);
        View content = LayoutInflater.from(context).inflate(R.layout.number_selector, this, true);
        ((TextView) content.findViewById(R.id.label)).setText(setting.getLabel());
        final TextView valueView = content.findViewById(R.id.value_element);
        valueView.setText(String.valueOf(setting.getValue()));

        plusView = content.findViewById(R.id.plus);
        minusView = content.findViewById(R.id.minus);
        minusButton = content.findViewById(R.id.minus_btn);
        plusButton = content.findViewById(R.id.plus_btn);

        minusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = setting.getValue();
                // With min 1 and value 2, a tap gives 1 and enables plus. A further tap finds 1
                // not above 1, so the value stays 1, a toast appears and minus is disabled. Both
                // sides start enabled, so a first tap at a bound also lands here.
                if (value > setting.getMinValue()) {
                    enable(plusButton, plusView);
                    value--;
                } else {
                    Toast.makeText(context, context.getString(R.string.settings_min_value), Toast.LENGTH_SHORT).show();
                    disable(minusButton, minusView);
                }
                // Written back even when the value is unchanged at the bound.
                setting.setValue(value);
                valueView.setText(String.valueOf(value));
            }
        });

        plusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = setting.getValue();
                // Mirror of the minus case: at the maximum the value is kept and the plus side is
                // disabled.
                if (value < setting.getMaxValue()) {
                    enable(minusButton, minusView);
                    value++;
                } else {
                    Toast.makeText(context, context.getString(R.string.settings_max_value), Toast.LENGTH_SHORT).show();
                    disable(plusButton, plusView);
                }
                setting.setValue(value);
                valueView.setText(String.valueOf(value));
            }
        });
    }

    final void enable(View otherButton, View button) {
        otherButton.setEnabled(true);
        button.setEnabled(true);
    }

    final void disable(View otherButton, View button) {
        otherButton.setEnabled(false);
        button.setEnabled(false);
    }
}
