// Stand-in for the chart library's DataSet: the entries of one series and the colours and value text they are drawn with.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> entries;
    /**
     * Never read: with no legend drawn, the label is not shown.
     */
    private final String label;
    private List<Integer> colors = Collections.singletonList(Color.DKGRAY);
    private List<Integer> valueTextColors = Collections.singletonList(Color.BLACK);
    private float valueTextSize = 9f;
    private ValueFormatter valueFormatter = (value, entry, dataSetIndex, viewPortHandler) ->
            value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    private boolean drawValues = true;
    /**
     * Stored only: this stub has no touch handling, so no value is ever highlighted.
     */
    private boolean highlightEnabled = true;

    public DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<T> getYVals() {
        return entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public void setColor(int color) {
        colors = Collections.singletonList(color);
    }

    /** The colours are resource ids, resolved through the given context. */
    public void setColors(int[] resIds, Context context) {
        colors = new ArrayList<>();
        for (int id : resIds) {
            // Context.getColor needs API 23; the library resolves these colours on older platforms
            // too.
            colors.add(context.getColor(id));
        }
    }

    /** Colour of the entry at the given position; the colours repeat. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setValueTextColors(List<Integer> valueTextColors) {
        this.valueTextColors = valueTextColors;
    }

    public int getValueTextColor(int index) {
        return valueTextColors.get(index % valueTextColors.size());
    }

    /** Text size in dp. */
    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }
}
