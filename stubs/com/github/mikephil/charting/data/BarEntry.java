// Stand-in for the chart library's BarEntry: one bar's value in the column with the given x index.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
