// Stand-in for the chart library's BarLineChartBase: a view drawing bars and lines per x column, with x labels below.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<?>> extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Only the left axis's minimum is used; neither axis draws its line, grid lines or labels,
     * which the library draws by default.
     */
    private final YAxis axisRight = new YAxis();
    /**
     * Never drawn here, unlike the library's chart, which draws a legend by default.
     */
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private T data;
    /**
     * Never drawn here; the library draws the description text in a corner of the chart.
     */
    private String description = "";
    private String noDataTextDescription;
    /**
     * Stored but never read: this stub has no touch handling, so the chart never zooms or pans as
     * the library's does.
     */
    private boolean scaleEnabled = true;

    // Layout of the last onDraw: column width, left edge, value range and its pixel range.
    private float left;
    private float columnWidth;
    private float bottom;
    private float top;
    private float minValue;
    private float maxValue;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The bars to draw, or null. */
    protected abstract BarData getBarData();

    /** The lines to draw, or null. */
    protected abstract LineData getLineData();

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Text shown while the chart has no data. */
    public void setNoDataTextDescription(String noDataTextDescription) {
        this.noDataTextDescription = noDataTextDescription;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null) {
            // With no description set nothing is drawn; the library draws its own no-data text,
            // with this description below it.
            if (noDataTextDescription != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.GRAY);
                paint.setTextSize(dp(12));
                canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        BarData bars = getBarData();
        LineData lines = getLineData();
        List<String> labels = data.getXVals();

        List<DataSet<?>> sets = new ArrayList<>();
        if (bars != null) {
            sets.addAll(bars.getDataSets());
        }
        if (lines != null) {
            sets.addAll(lines.getDataSets());
        }
        int columns = Math.max(labels.size(), 1);
        float lowest = 0;
        float highest = 0;
        float textSize = 0;
        for (DataSet<?> set : sets) {
            textSize = Math.max(textSize, set.getValueTextSize());
            for (Entry e : set.getYVals()) {
                lowest = Math.min(lowest, e.getVal());
                highest = Math.max(highest, e.getVal());
                columns = Math.max(columns, e.getXIndex() + 1);
            }
        }
        minValue = Float.isNaN(axisLeft.getAxisMinValue()) ? lowest : axisLeft.getAxisMinValue();
        maxValue = Math.max(highest, minValue + 1);
        boolean drawLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        float labelHeight = drawLabels ? dp(xAxis.getTextSize()) * 1.5f : 0;
        left = getPaddingLeft();
        columnWidth = (getWidth() - getPaddingRight() - left) / columns;
        top = getPaddingTop() + dp(textSize + 8);
        bottom = getHeight() - getPaddingBottom() - labelHeight;

        if (bars != null) {
            drawBars(canvas, bars.getDataSets());
        }
        if (lines != null) {
            drawLines(canvas, lines.getDataSets());
        }
        if (drawLabels) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(dp(xAxis.getTextSize()));
            for (int i = 0; i < labels.size(); i++) {
                canvas.drawText(labels.get(i), xOf(i), bottom + dp(xAxis.getTextSize()) * 1.2f, paint);
            }
        }
    }

    private void drawBars(Canvas canvas, List<BarDataSet> barSets) {
        float barWidth = columnWidth * 0.7f / Math.max(barSets.size(), 1);
        for (int s = 0; s < barSets.size(); s++) {
            BarDataSet set = barSets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getYVals().get(i);
                if (e.getVal() < minValue) {
                    continue;
                }
                float x = left + columnWidth * (e.getXIndex() + 0.15f) + barWidth * s;
                float y = yOf(e.getVal());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(x, y, x + barWidth, bottom, paint);
                drawValue(canvas, set, s, i, x + barWidth / 2, y - dp(4));
            }
        }
    }

    private void drawLines(Canvas canvas, List<LineDataSet> lineSets) {
        for (int s = 0; s < lineSets.size(); s++) {
            LineDataSet set = lineSets.get(s);
            List<Entry> entries = set.getYVals();

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor(0));
            Entry previous = null;
            for (Entry e : entries) {
                if (e.getVal() < minValue) {
                    continue;
                }
                if (previous != null) {
                    canvas.drawLine(xOf(previous.getXIndex()), yOf(previous.getVal()), xOf(e.getXIndex()), yOf(e.getVal()), paint);
                }
                previous = e;
            }

            float radius = set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) : 0;
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                if (e.getVal() < minValue) {
                    continue;
                }
                float x = xOf(e.getXIndex());
                float y = yOf(e.getVal());
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, radius, paint);
                    paint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(x, y, radius / 2, paint);
                }
                drawValue(canvas, set, s, i, x, y - radius - dp(4));
            }
        }
    }

    private void drawValue(Canvas canvas, DataSet<?> set, int setIndex, int index, float x, float y) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        Entry e = set.getYVals().get(index);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getValueTextColor(index));
        paint.setTextSize(dp(set.getValueTextSize()));
        canvas.drawText(set.getValueFormatter().getFormattedValue(e.getVal(), e, setIndex, viewPortHandler), x, y, paint);
    }

    private float xOf(int xIndex) {
        return left + columnWidth * (xIndex + 0.5f);
    }

    private float yOf(float value) {
        return bottom - (value - minValue) / (maxValue - minValue) * (bottom - top);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
