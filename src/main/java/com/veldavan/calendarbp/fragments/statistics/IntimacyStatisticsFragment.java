/*
 * Shows a line chart of intimacy counts per calendar month, covering the current month and the
 * eight before it, with a nine-month total and a monthly average above it. onCreate registers the
 * fragment with the shared PreferenceStorage and onDestroy unregisters it, and every storage
 * change re-runs updateChart. onCreateView finds the views and sets up the axes once with
 * configureChart, then fills the data. updateChart picks the date window. createMonthlyDataSet
 * turns that window into one entry and one month label per month. createPaddingDataSet fills the
 * remaining columns up to nine, so the chart width stays fixed. Both data sets share a single
 * label list that is filled in column order.
 */
package com.veldavan.calendarbp.fragments.statistics;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.veldavan.calendarbp.AppUtils;
import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.StorageListener;

import java.util.ArrayList;
import java.util.SortedSet;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class IntimacyStatisticsFragment extends Fragment implements StorageListener {

    /**
     * Shared storage instance; this fragment listens to it from onCreate until onDestroy.
     */
    private PreferenceStorage dataService;
    private LineChart chart;
    private View noDataView;
    private View avgDataView;
    private TextView leftValue;
    private TextView rightValue;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataService = PreferenceStorage.getInstance(getContext());
        dataService.addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root and attachToRoot false; the fragment manager adds the returned
        // view to its container.
        View view = inflater.inflate(R.layout.intimacy_statistics_fragment, null, false);
        chart = view.findViewById(R.id.line_chart_view);
        avgDataView = view.findViewById(R.id.avg_data_view);
        noDataView = view.findViewById(R.id.no_data_view);

        TextView label1 = view.findViewById(R.id.chart_left_label);
        label1.setText(R.string.chart_intimacy_total_label);

        TextView label2 = view.findViewById(R.id.chart_right_label);
        label2.setText(R.string.chart_intimacy_avg_label);

        leftValue = view.findViewById(R.id.chart_left_value);
        rightValue = view.findViewById(R.id.chart_right_value);
        leftValue.setTextColor(getResources().getColor(R.color.chart_intimacy_color));
        rightValue.setTextColor(getResources().getColor(R.color.chart_intimacy_color));
        // Axis and chart settings come first. updateChart then fills the data and decides whether
        // the chart and averages or the no-data view is visible.
        configureChart();
        updateChart();

        return view;
    }

    /**
     * Update chart on history change. It filter out intimacies that happening more then 9 months in past.
     */
    private void updateChart() {
        // chart stays null until onCreateView has run, but onStorageChanged can be called at any
        // time, so updates before then are skipped.
        if(chart != null) {

            // The window runs from the first day of the month eight months back up to, but not
            // including, the day after the current month ends, which is nine whole months. For a
            // current month M it covers M-8 through M, because subSet includes its start and
            // excludes its end.
            SortedSet<LocalDate> intimacies = dataService.getIntimacies().subSet(
                    new LocalDate().dayOfMonth().withMinimumValue().minusMonths(8),
                    new LocalDate().dayOfMonth().withMaximumValue().plusDays(1));

            if(intimacies.isEmpty()) {
                noDataView.setVisibility(View.VISIBLE);
                avgDataView.setVisibility(View.GONE);
                chart.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                avgDataView.setVisibility(View.VISIBLE);
                chart.setVisibility(View.VISIBLE);
                showChartData(intimacies);

                LocalDate currentMonth = new LocalDate().dayOfMonth().withMaximumValue();
                // countEntriesSince gets the last day of the current month and 9, which yields the
                // same nine-month window as above, so this is the total of the plotted entries.
                leftValue.setText(String.format("%d", StatisticsCalculator.countEntriesSince(dataService, currentMonth, 9)));
                // The average divides by the months from the first to the last entry month in the
                // window, not always by nine; see StatisticsCalculator.averageMonthlyCount.
                rightValue.setText(StatisticsCalculator.formatApproximate(
                        StatisticsCalculator.averageMonthlyCount(dataService, new LocalDate(), 9)));
            }
        }
    }

    private void showChartData(SortedSet<LocalDate> intimacies) {
        ArrayList<String> xVals = new ArrayList<>();
        // Appends one label to xVals per plotted month; the resulting entry count is the column
        // where padding begins.
        LineDataSet set1 = createMonthlyDataSet(xVals, intimacies);
        // The monthly loop is bounded by the nine-month window, so the entry count is at most nine
        // and the padding loop never runs with a start above 9.
        LineDataSet dummySet = createPaddingDataSet(xVals, set1.getEntryCount());

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(dummySet);

        // Both sets share xVals, whose final length of nine fixes the number of x-axis columns.
        LineData data = new LineData(xVals, dataSets);
        // Point labels are printed as whole numbers with digit grouping, so 3.0 shows as 3.
        data.setValueFormatter(new ThousandsFormatter());
        chart.setData(data);
        chart.invalidate();
    }

    /**
     * Returns a data set with the intimacy count per month and adds a month label for each entry.
     */
    private LineDataSet createMonthlyDataSet(ArrayList<String> xVals, SortedSet<LocalDate> intimacies) {
        // Starts at the later of the window start and the month of the earliest entry, so months
        // before the first entry are not plotted.
        LocalDate firstMonth = AppUtils.maxDate(
                new LocalDate().dayOfMonth().withMinimumValue().minusMonths(8),
                intimacies.first().dayOfMonth().withMinimumValue());
        // Ends at the earlier of the current month's last day and the day after the latest entry.
        // Example: entries only in months M-3 and M-1 give columns M-3, M-2 with count 0, and M-1.
        // The loop stops once the first day of M is no longer before that bound.
        LocalDate stopMonth = AppUtils.minDate(
                new LocalDate().dayOfMonth().withMaximumValue(),
                intimacies.last().plusDays(1));

        ArrayList<Entry> values = new ArrayList<>();
        int i = 0;

        while (firstMonth.isBefore(stopMonth)) {
            // bounds are kept inside the range of the set
            SortedSet<LocalDate> monthlyData = intimacies.subSet(
                    AppUtils.maxDate(firstMonth, intimacies.first()),
                    AppUtils.minDate(firstMonth.plusMonths(1), intimacies.last().plusDays(1)));
            // The entry value is the month's count and i is its column. The label is added in the
            // same step, so label k always names column k.
            values.add(new Entry(monthlyData.size(), i++));
            xVals.add(monthFormatter.print(firstMonth));
            firstMonth = firstMonth.plusMonths(1);
        }

        LineDataSet set = new LineDataSet(values, "");
        styleDataSet(set, true, true);
        return set;
    }


    /**
     * Pads the chart up to 9 columns with entries that are styled so that they don't show.
     */
    private LineDataSet createPaddingDataSet(ArrayList<String> xVals, int startIndex) {
        ArrayList<Entry> values = new ArrayList<>();
        // Each padding entry gets value -1 and an empty label. Example: three plotted months add
        // six padding entries at indices 3 to 8.
        for(int i  = startIndex; i < 9; i++) {
            xVals.add("");
            values.add(new Entry(-1, i));
        }
        LineDataSet set = new LineDataSet(values, "");
        styleDataSet(set, false, false);
        return set;
    }

    /**
     * Short month-name text in the default locale, used for the x-axis labels.
     */
    private DateTimeFormatter monthFormatter = DateTimeFormat.forPattern("MMM");

    /**
     * drawValues and drawCircles are true for the monthly set and false for the padding set; fill,
     * cubic curve, text size and colors are the same for both.
     */
    private void styleDataSet(LineDataSet set, boolean drawValues, boolean drawCircles) {
        set.setDrawFilled(true);
        set.setDrawCubic(true);
        set.setValueTextSize(14f);
        set.setCircleRadius(4f);

        Resources resources = getContext().getResources();
        set.setCircleColor(resources.getColor(R.color.chart_intimacy_color));
        set.setCircleColorHole(resources.getColor(R.color.chart_intimacy_color));
        set.setFillColor(resources.getColor(R.color.chart_intimacy_color_fill));

        set.setColor(resources.getColor(R.color.chart_intimacy_color));
        set.setDrawCircles(drawCircles);

        set.setDrawHighlightIndicators(false);

        set.setDrawValues(drawValues);
    }

    private void configureChart() {
        configureXAxis();
        configureLeftAxis();

        // With scaling and clicks off, the chart is a fixed picture with no touch interaction.
        chart.setScaleEnabled(false);
        chart.setClickable(false);

        chart.setDescription("");
        // The chart library shows this text only when it has no data; updateChart normally hides
        // the chart itself when the window is empty.
        chart.setNoDataTextDescription("To get chart, please add intimacy on calendar");
        chart.getLegend().setEnabled(false);
    }

    private void configureLeftAxis() {
        YAxis leftAxis = chart.getAxisLeft();
        // Only the zero line is drawn; labels, axis line and grid are hidden and the right axis is
        // disabled, so values appear only as point labels.
        leftAxis.setDrawZeroLine(true);

        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);

        // A floor of 0 puts the -1 padding entries below the drawn area.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onCreate so the shared storage stops calling back into this
        // fragment.
        dataService.removeListener(this);
    }

    @Override
    public void onStorageChanged() {
        updateChart();
    }
}
