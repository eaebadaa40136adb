// Stand-in for the chart library's ChartData: the x labels and the data sets drawn over them.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public abstract class ChartData<S extends DataSet<?>> {

    private final List<String> xVals;
    private final List<S> dataSets;

    public ChartData(List<String> xVals, List<S> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<S> getDataSets() {
        return dataSets;
    }

    /** Sets the formatter on every data set. */
    public void setValueFormatter(ValueFormatter valueFormatter) {
        for (S set : dataSets) {
            set.setValueFormatter(valueFormatter);
        }
    }
}
