/*
 * Row of three year labels, the current year first and then the two before it, working as a
 * single-choice selector. selectedIndex starts at 0, so the current year is highlighted first.
 * Clicking a different label restyles the old and new labels, updates the index, logs the change
 * and passes that year to the listener. Clicking the label that is already selected does nothing.
 */
package com.veldavan.calendarbp.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class HistoryYearSelectorView extends LinearLayout {
    /**
     * Index into yearViews, which keeps creation order, so 0 is the current year.
     */
    int selectedIndex = 0;
    List<TextView> yearViews = new ArrayList<>();
    HistoryYearListener listener;

    final AnalyticsTracker analytics;

    public HistoryYearSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        analytics = AnalyticsTracker.getInstance(context);

        LocalDate day = new LocalDate();
        for (int i = 0; i < 3; i++) {
            // The year is read before stepping back, so index 0 is this year, 1 is last year and 2
            // is the year before.
            int year = day.getYear();
            day = day.minusYears(1);
            TextView yearView = createYearView(context, year, i);
            yearViews.add(yearView);
            addView(yearView);
        }
    }

    private TextView createYearView(Context context, final int year, final int index) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // This view is passed as the parent only for layout parameters; addView attaches the label
        // afterwards.
        TextView yearText = (TextView) inflater.inflate(R.layout.history_year_selector_item, this, false);
        yearText.setText(String.valueOf(year));

        if (index == selectedIndex) {
            styleSelected(yearText);
        } else {
            styleUnselected(yearText);
        }

        yearText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated clicks on the selected label skip the restyle, the log and the
                // callback.
                if (index != selectedIndex) {
                    TextView previous = yearViews.get(selectedIndex);
                    styleUnselected(previous);

                    TextView current = yearViews.get(index);
                    styleSelected(current);
                    selectedIndex = index;

                    analytics.logEvent("history_year_changed", "selected_year:" + current.getText());

                    // With no listener set, the selection and styling still change.
                    if (listener != null) {
                        listener.onYearSelected(year);
                    }
                }
            }
        });

        return yearText;
    }

    final void styleUnselected(TextView view) {
        view.setTypeface(null, Typeface.ITALIC);
        view.setTextColor(getResources().getColor(android.R.color.black));
    }

    final void styleSelected(TextView view) {
        view.setTypeface(null, Typeface.BOLD_ITALIC);
        view.setTextColor(getResources().getColor(R.color.primary_dark));
    }

    public void setHistoryYearSelectorViewCallback(HistoryYearListener listener) {
        this.listener = listener;
    }
}
