// Stand-in for the chart library's YAxis: the value axis and its minimum.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /**
     * Stored only; no zero line is drawn.
     */
    private boolean drawZeroLine;
    private float axisMinValue = Float.NaN;

    public void setDrawZeroLine(boolean drawZeroLine) {
        this.drawZeroLine = drawZeroLine;
    }

    /** Values below this are not drawn. */
    public void setAxisMinValue(float axisMinValue) {
        this.axisMinValue = axisMinValue;
    }

    /** NaN while no minimum is set. */
    public float getAxisMinValue() {
        return axisMinValue;
    }
}
