// Stand-in for the chart library's LineData: line data sets over x labels.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineData extends ChartData<LineDataSet> {

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        super(xVals, new ArrayList<>());
        for (ILineDataSet set : dataSets) {
            // Each set is cast to LineDataSet, so any other ILineDataSet throws here, unlike the
            // library.
            getDataSets().add((LineDataSet) set);
        }
    }

    public LineData(List<String> xVals, LineDataSet dataSet) {
        super(xVals, Collections.singletonList(dataSet));
    }
}
