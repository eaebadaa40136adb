/*
 * Settings section with a header and two number selectors, one for period length and one for cycle
 * length. Each selector is backed by an anonymous NumberSetting that reads and writes
 * PreferenceStorage and logs every saved value. In the layout editor preview, isInEditMode skips
 * all of this, so settings, analytics and the header stay null and no child views are added.
 */
package com.veldavan.calendarbp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

public class PersonalSettingsView extends LinearLayout {
    PreferenceStorage settings;
    private TextView header;
    AnalyticsTracker analytics;

    public PersonalSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            this.analytics = AnalyticsTracker.getInstance(context);
            this.settings = PreferenceStorage.getInstance(context);
            setOrientation(VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            header = (TextView) inflater.inflate(R.layout.settings_header_item, null, false);
            header.setText(context.getString(R.string.settings_your_cycle));
            addView(header);
            addView(createPeriodLengthView());
            addView(createCycleLengthView());
        }
    }

    public void setHeaderVisibility(int visibility) {
        header.setVisibility(visibility);
    }

    private NumberSelector createPeriodLengthView() {
        String label = getResources().getString(R.string.settings_period_length);
        // getValue and setValue delegate to the stored menstruation length, so the selector shows
        // and saves the persisted value. The numbers 1 and 12 are passed to NumberSetting along
        // with the label.
        NumberSetting numberSettings = new NumberSetting(label, 1, 12) {
            @Override public int getValue() {
                return settings.getMenstruationLength();
            }

            @Override public void setValue(int number) {
                settings.setMenstruationLength(number);
                analytics.logEvent("set_menstruation_length", String.valueOf(number));
            }
        };

        return new NumberSelector(getContext(), numberSettings);
    }

    private View createCycleLengthView() {
        String label = getResources().getString(R.string.settings_cycle_length);
        // Same pattern as period length, backed by the stored cycle length and passed 18 and 60.
        NumberSetting numberSettings = new NumberSetting(label, 18, 60) {
            @Override public int getValue() {
                return settings.getCycleLength();
            }

            @Override public void setValue(int number) {
                settings.setCycleLength(number);
                analytics.logEvent("set_cycle_length", String.valueOf(number));
            }
        };
        return new NumberSelector(getContext(), numberSettings);
    }
}
