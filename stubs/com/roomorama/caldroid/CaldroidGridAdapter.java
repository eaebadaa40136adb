// Stand-in for the calendar-grid library's CaldroidGridAdapter: six weeks of day cells around a month.
package com.roomorama.caldroid;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class CaldroidGridAdapter extends BaseAdapter {

    protected final Resources resources;
    protected final Context context;

    private final int month;
    private final List<DateTime> days = new ArrayList<>();
    private final DateTime today = DateTime.today(TimeZone.getDefault());
    private final DateTime minDate;
    private final DateTime maxDate;

    public CaldroidGridAdapter(FragmentActivity context, int month, int year, HashMap<String, Object> caldroidData,
             HashMap<String, Object> extraData) {
        this.context = context;
        resources = context.getResources();
        this.month = month;

        Date min = (Date) caldroidData.get("minDate");
        Date max = (Date) caldroidData.get("maxDate");
        minDate = min == null ? null : dayOf(min);
        maxDate = max == null ? null : dayOf(max);
        Integer startDayOfWeek = (Integer) caldroidData.get("startDayOfWeek");
        int firstDay = startDayOfWeek == null ? Calendar.SUNDAY : startDayOfWeek;

        // Six weeks, starting on the first day of the week on or before the 1st of the month.
        DateTime first = DateTime.forDateOnly(year, month, 1);
        DateTime day = first.minusDays((first.getWeekDay() - firstDay + 7) % 7);
        for (int i = 0; i < 42; i++) {
            days.add(day);
            day = day.plusDays(1);
        }
    }

    /** The day the given instant falls on in the default time zone. */
    private static DateTime dayOf(Date date) {
        return DateTime.forInstant(date.getTime(), TimeZone.getDefault()).truncate(DateTime.Unit.DAY);
    }

    /** Hook for subclasses to style a cell; called after the default styling. */
    protected void setCustomResources(DateTime dateTime, View backgroundView, TextView textView) {
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public DateTime getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /** Only days inside the min and max dates can be clicked. */
    @Override
    public boolean isEnabled(int position) {
        DateTime date = days.get(position);
        return (minDate == null || date.compareTo(minDate) >= 0) && (maxDate == null || date.compareTo(maxDate) <= 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DateTime date = days.get(position);

        // A new cell is built for every call and convertView is ignored, whereas the real adapter
        // reuses recycled cells.
        FrameLayout cell = new FrameLayout(context);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, resources.getDisplayMetrics());
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        TextView dayText = new TextView(context);
        dayText.setText(String.valueOf(date.getDay()));
        dayText.setGravity(Gravity.CENTER);
        dayText.setTextColor(date.getMonth() == month ? Color.BLACK : Color.GRAY);
        if (date.compareTo(today) == 0) {
            dayText.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (!isEnabled(position)) {
            dayText.setAlpha(0.4f);
        }
        cell.addView(dayText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setCustomResources(date, cell, dayText);
        return cell;
    }
}
