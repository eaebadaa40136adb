// Stand-in for the chart library's CombinedData: bar data and line data over the same x labels.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class CombinedData extends ChartData<DataSet<?>> {

    private BarData barData;
    private LineData lineData;

    public CombinedData(List<String> xVals) {
        super(xVals, new ArrayList<>());
    }

    public void setData(BarData barData) {
        // Not added to this object's own sets as in the library, so setValueFormatter here changes
        // no set.
        this.barData = barData;
    }

    public void setData(LineData lineData) {
        this.lineData = lineData;
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }
}
