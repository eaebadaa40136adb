/*
 * Builds the long-press dialog for one date. The constructor inflates the layout, attaches a
 * DayMenuAdapter holding the per-day actions, and fills the header. When CycleCalculator gives a
 * cycle day the header shows the date, the cycle day with a period prefix and a pregnancy-chance
 * label; otherwise only the plain date. The adapter reads the package-visible fields and dismisses
 * dialog after each action; nothing appears until show is called.
 */
package com.veldavan.calendarbp.fragments.calendar;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldavan.calendarbp.CycleCalculator;
import com.veldavan.calendarbp.DayType;
import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DayMenu {

    /**
     * Two-digit day, short month name and four-digit year.
     */
    private static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd MMM yyyy");
    /**
     * Package-visible so DayMenuAdapter can log events, check features, write through the model
     * and dismiss the dialog.
     */
    final AnalyticsTracker analytics;
    final PreferenceStorage trackerData;
    final CalendarModel calendarModel;
    final FragmentActivity activity;
    final AlertDialog dialog;
    final LocalDate date;


    public DayMenu(final FragmentActivity activity, final CalendarModel calendarModel, final LocalDate date) {
        analytics = AnalyticsTracker.getInstance(activity);
        trackerData = PreferenceStorage.getInstance(activity);

        this.calendarModel = calendarModel;
        this.activity = activity;
        this.date = date;

        View view = LayoutInflater.from(activity).inflate(R.layout.calendar_menu_dialog, null, false);

        ListView list = view.findViewById(R.id.calendar_menu_list);
        // The adapter is built before dialog is assigned; it only touches dialog inside click
        // handlers, which run after the constructor returns.
        list.setAdapter(new DayMenuAdapter(this));

        // A null cycle day selects the simple date header instead of the detailed one.
        Integer cycleDay = CycleCalculator.getCycleDay(trackerData, date);

        if (cycleDay != null) {
            TextView dateView = view.findViewById(R.id.date);
            TextView cycleDayView = view.findViewById(R.id.cycle_day);
            TextView pregnancyChanceView = view.findViewById(R.id.pregnancy_chance);

            dateView.setText(dateFormatter.print(date));

            cycleDayView.setText(getCycleDayText(cycleDay));

            pregnancyChanceView.setText(getPregnancyChance());
        }
        else {
            View detailedDate = view.findViewById(R.id.detailed_date);
            TextView simpleDate = view.findViewById(R.id.simple_date);

            detailedDate.setVisibility(View.GONE);
            simpleDate.setVisibility(View.VISIBLE);

            simpleDate.setText(dateFormatter.print(date));
        }

        dialog = new AlertDialog.Builder(activity)
                .setNegativeButton(activity.getString(R.string.app_cancel), null)
                .setView(view)
                .create();
    }

    public void show() {
        dialog.show();

        analytics.logAction("calendar_menu_open");
    }

    /**
     * Period and HAPPY_DAY give the low-chance text, FERTILE the medium text and OVULATION the
     * high text; any other day type gives an empty string.
     */
    private String getPregnancyChance() {
        DayType day = CycleCalculator.getDayType(trackerData, date);

        String result;

        switch (day) {
            case PERIOD:
                result = activity.getString(R.string.calendar_dialog_low_pregnancy);
                break;

            case FERTILE:
                result = activity.getString(R.string.calendar_dialog_menium_pregnancy);
                break;

            case OVULATION:
                result = activity.getString(R.string.calendar_dialog_high_pregnancy);
                break;

            case HAPPY_DAY:
                result = activity.getString(R.string.calendar_dialog_low_pregnancy);
                break;

            default:
                result = "";
                break;
        }

        return result;
    }

    /**
     * The result is the period prefix followed by the formatted cycle-day text, so on a period day
     * with cycle day 3 it reads as the period label, ". ", then the text with 3 filled in.
     */
    private String getCycleDayText(Integer cycleDay) {
        DayType day = CycleCalculator.getDayType(trackerData, date);

        String dayText = activity.getString(R.string.calendar_menu_day_of_cycle);

        return getPeriodPrefix(day) + String.format(dayText, cycleDay);
    }

    private String getPeriodPrefix(DayType day) {
        String prefix = "";

        if (DayType.PERIOD == day) {
            prefix = activity.getString(R.string.app_period);
        }

        // An empty string comes back when the day is not a period day, or when the period label
        // itself is empty.
        if (prefix.isEmpty()) {
            return "";
        }

        return prefix + ". ";

    }
}
