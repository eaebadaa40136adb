/*
 * Chart value formatter that prints values as whole numbers grouped by threes, using the default
 * locale's symbols.
 */
package com.veldavan.calendarbp.fragments.statistics;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class ThousandsFormatter implements ValueFormatter {

    /**
     * With no fraction digits, 1234.6 prints as 1,235 in a locale that groups with commas.
     */
    private DecimalFormat format = new DecimalFormat("###,###,##0");

    @Override
    public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
        return format.format(value);
    }
}
