// Stand-in for the calendar-grid library's grid adapter (short name c): six weeks of day cells around a month.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class c extends BaseAdapter {

    protected final Resources p;
    protected final Context d_3;

    private final int month;
    private final List<a.a.a_2> days = new ArrayList<>();
    private final a.a.a_2 today = a.a.a_2.a(new Date());
    private final a.a.a_2 minDate;
    private final a.a.a_2 maxDate;

    public c(FragmentActivity context, int month, int year, HashMap<String, Object> caldroidData,
             HashMap<String, Object> extraData) {
        d_3 = context;
        p = context.getResources();
        this.month = month;

        Date min = (Date) caldroidData.get("minDate");
        Date max = (Date) caldroidData.get("maxDate");
        minDate = min == null ? null : a.a.a_2.a(min);
        maxDate = max == null ? null : a.a.a_2.a(max);
        Integer startDayOfWeek = (Integer) caldroidData.get("startDayOfWeek");
        int firstDay = startDayOfWeek == null ? Calendar.SUNDAY : startDayOfWeek;

        // Six weeks, starting on the first day of the week on or before the 1st of the month.
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year, month - 1, 1);
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7));
        for (int i = 0; i < 42; i++) {
            days.add(a.a.a_2.a(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** Hook for subclasses to style a cell; called after the default styling. */
    protected void a(a.a.a_2 date, View cell, TextView dayText) {
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public a.a.a_2 getItem(int position) {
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
        a.a.a_2 date = days.get(position);
        return (minDate == null || date.compareTo(minDate) >= 0) && (maxDate == null || date.compareTo(maxDate) <= 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        a.a.a_2 date = days.get(position);

        FrameLayout cell = new FrameLayout(d_3);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, p.getDisplayMetrics());
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        TextView dayText = new TextView(d_3);
        dayText.setText(String.valueOf(date.c()));
        dayText.setGravity(Gravity.CENTER);
        dayText.setTextColor(date.b() == month ? Color.BLACK : Color.GRAY);
        if (date.compareTo(today) == 0) {
            dayText.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (!isEnabled(position)) {
            dayText.setAlpha(0.4f);
        }
        cell.addView(dayText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        a(date, cell, dayText);
        return cell;
    }
}
