/*
 * Shows a combined chart of recent periods: a bar per period for its cycle value and a line of
 * period lengths, with average cycle and period lengths above it. It listens to the shared
 * PreferenceStorage between onCreate and onDestroy and rebuilds on every change. onCreateView
 * configures the axes once. updateChart then groups the stored periods with
 * CycleCalculator.groupPeriods, switches between the no-data view and the chart, and passes the
 * list to setChartData. setChartData builds the bar and line sets over one shared label list, with
 * the line padded to nine columns.
 */
package com.veldavan.calendarbp.fragments.statistics;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.veldavan.calendarbp.CycleCalculator;
import com.veldavan.calendarbp.DatePair;
import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.StorageListener;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class PeriodsStatisticsFragment extends Fragment implements StorageListener {

    private PreferenceStorage dataService;
    private CombinedChart chart;
    private View avgDataView;
    private View noDataView;
    private TextView leftValue;
    private TextView rightValue;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        dataService = PreferenceStorage.getInstance(getContext());
        dataService.addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.periods_statistics_fragment, null , false);
        chart = view.findViewById(R.id.bar_chart);
        avgDataView = view.findViewById(R.id.avg_data_view);
        noDataView = view.findViewById(R.id.no_data_view);

        TextView label1 = view.findViewById(R.id.chart_left_label);
        label1.setText(R.string.chart_period_cycle_lable);

        TextView label2 = view.findViewById(R.id.chart_right_label);
        label2.setText(R.string.chart_period_period_label);

        leftValue = view.findViewById(R.id.chart_left_value);
        rightValue = view.findViewById(R.id.chart_right_value);
        leftValue.setTextColor(getResources().getColor(R.color.chart_period_color));
        rightValue.setTextColor(getResources().getColor(R.color.chart_period_color));
        configureChart();
        updateChart();

        return  view;
    }

    private void updateChart() {
        // avgDataView is null until onCreateView has run. onStorageChanged can arrive before that, so
        // the update is skipped then.
        if(avgDataView != null) {
            // An empty result from groupPeriods shows the no-data view instead of the chart and
            // averages.
            List<DatePair<LocalDate, LocalDate>> periods =  CycleCalculator.groupPeriods(dataService.getPeriods(), 9);

            if(periods.isEmpty()) {
                noDataView.setVisibility(View.VISIBLE);
                chart.setVisibility(View.GONE);
                avgDataView.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                chart.setVisibility(View.VISIBLE);
                avgDataView.setVisibility(View.VISIBLE);
                setChartData(periods);

                // The averages use a second groupPeriods call on the same input.
                // averageCycleLength needs at least two periods, so a single period shows "-" on
                // the left.
                List<DatePair<LocalDate, LocalDate>> filteredPeriods = CycleCalculator.groupPeriods(dataService.getPeriods(), 9);
                leftValue.setText(StatisticsCalculator.formatApproximate(StatisticsCalculator.averageCycleLength(filteredPeriods)));
                rightValue.setText(StatisticsCalculator.formatApproximate(StatisticsCalculator.averagePeriodLength(filteredPeriods)));
            }
        }
    }

    private void setChartData(List<DatePair<LocalDate, LocalDate>> filteredPeriods) {
        // Sorting by start makes column i hold the i-th period in time, so its month label lines
        // up with it.
        CycleCalculator.sortByStart(filteredPeriods);
        ArrayList<BarEntry> periodLengths = new ArrayList<>();
        ArrayList<Entry> cycleLengths = new ArrayList<>();
        ArrayList<String> subdivisionLabels = new ArrayList<String>();
        int i = 0;
        for(DatePair<LocalDate, LocalDate> period : filteredPeriods) {
            // Bars take cycle, the days to the next period as CycleCalculator reports them, and
            // the line takes the period length. So cycleLengths (line) holds period lengths and
            // periodLengths (bars) holds cycle values.
            Integer cycle = CycleCalculator.getDaysToNextPeriod(period, dataService);
            int periodLength = CycleCalculator.getPeriodLength(period);
            // When there is no next period yet, the cycle is counted from the period start to
            // today inclusive; a start five days ago gives 6. A start today or later gives 0, and
            // barValueTextColors hides that bar's label.
            if(cycle == null) {
                LocalDate currentDate = new LocalDate();
                cycle = 0;
                if(period.getStart().isBefore(currentDate)) {
                    Days d = Days.daysBetween(period.getStart(), new LocalDate());
                    cycle = d.getDays() + 1;
                }
            }
            cycleLengths.add(new Entry(periodLength, i));
            periodLengths.add(new BarEntry(cycle, i++));
            subdivisionLabels.add(monthFormatter.print(period.getStart()));
        }

        // Only the line set and the labels are padded to nine columns, using -1 values that sit
        // below the axis floor of 0; bars exist only for real periods.
        for(; i < 9; i++) {
            cycleLengths.add(new Entry(-1, i));
            subdivisionLabels.add("");
        }

        LineDataSet setComp1 = new LineDataSet(cycleLengths, getString(R.string.app_period));
        setComp1.setCircleColor(getResources().getColor(R.color.chart_period_color));
        setComp1.setCircleColorHole(getResources().getColor(R.color.chart_period_color));
        // This overload takes color resource ids and resolves them through the context.
        setComp1.setColors(new int[]{R.color.chart_period_color}, getContext());
        setComp1.setCircleRadius(3f);
        setComp1.setDrawCubic(true);
        setComp1.setValueFormatter(new ThousandsFormatter());
        // One text color per entry, in entry order, so padding and zero entries get no visible
        // label.
        setComp1.setValueTextColors(lineValueTextColors(cycleLengths));
        setComp1.setDrawHighlightIndicators(false);
        setComp1.setValueTextSize(14f);
        setComp1.setLineWidth(2.0f);
        LineData lineData = new LineData(subdivisionLabels, setComp1);

        BarDataSet setComp2 = new BarDataSet(periodLengths, getString(R.string.chart_legend_cycle));
        setComp2.setColors(new int[]{R.color.chart_cycle_color}, getContext());
        setComp2.setValueFormatter(new ThousandsFormatter());
        setComp2.setValueTextColors(barValueTextColors(periodLengths));
        setComp2.setValueTextSize(14f);
        setComp2.setHighlightEnabled(false);
        BarData barData = new BarData(subdivisionLabels, setComp2);


        // Bar and line data are built over the same label list, so label k belongs to both bar k
        // and line point k.
        CombinedData data = new CombinedData(subdivisionLabels);
        data.setData(barData);
        data.setData(lineData);

        chart.setData(data);
        chart.invalidate();
    }

    private List<Integer> lineValueTextColors(ArrayList<Entry> values) {
        ArrayList<Integer> valueColors = new ArrayList<>();
        for(Entry e : values) {
            // Values under 0.001, which includes the -1 padding and 0, get transparent text; every
            // other value gets black text.
            if(e.getVal() < 0.001f) {
                valueColors.add(Color.TRANSPARENT);
            }else {
                valueColors.add(Color.BLACK);
            }
        }
        return valueColors;
    }

    /**
     * Same rule as lineValueTextColors, applied to the bar entries.
     */
    private List<Integer> barValueTextColors(ArrayList<BarEntry> values) {
        ArrayList<Integer> valueColors = new ArrayList<>();
        for(BarEntry e : values) {
            if(e.getVal() < 0.001f) {
                valueColors.add(Color.TRANSPARENT);
            }else {
                valueColors.add(Color.BLACK);
            }
        }
        return valueColors;
    }

    /**
     * Short month name of each period's start, used as that column's label.
     */
    private DateTimeFormatter monthFormatter = DateTimeFormat.forPattern("MMM");
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onCreate.
        dataService.removeListener(this);
    }

    @Override
    public void onStorageChanged() {
        updateChart();
    }

    private void configureChart() {
        configureXAxis();
        configureLeftAxis();

        chart.setClickable(false);
        chart.setScaleEnabled(false);
        chart.setDescription("");
        // The chart library shows this text only when it has no data; updateChart hides the chart
        // when there are no periods.
        chart.setNoDataTextDescription("To get chart, please add period on calendar");
    }

    private void configureLeftAxis() {
        YAxis leftAxis = chart.getAxisLeft();
        // The left axis is reduced to a zero line with a floor of 0, and the right axis is
        // disabled, so values appear only as point labels.
        leftAxis.setDrawZeroLine(true);

        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);

        leftAxis.setAxisMinValue(0f);
        chart.getAxisRight().setEnabled(false);
    }

    private void configureXAxis() {
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8f);
    }

}
