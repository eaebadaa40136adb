// Stand-in for the chart library's ViewPortHandler: the handle a chart passes to value formatters (it holds nothing here).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
