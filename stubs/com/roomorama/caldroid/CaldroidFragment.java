// Stand-in for the calendar-grid library's CaldroidFragment: a month title, weekday row and day grid built in code.
package com.roomorama.caldroid;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hirondelle.date4j.DateTime;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class CaldroidFragment extends Fragment {

    /** Shown month, 1 to 12. */
    protected int month;
    /** Shown year. */
    protected int year;
    protected HashMap<String, Object> extraData = new HashMap<>();

    private int startDayOfWeek;
    private boolean enableSwipe;
    private Date minDate;
    private Date maxDate;
    private CaldroidListener listener;
    private TextView title;
    private GridView grid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : Bundle.EMPTY;
        Calendar today = Calendar.getInstance();
        month = args.getInt("month", today.get(Calendar.MONTH) + 1);
        year = args.getInt("year", today.get(Calendar.YEAR));
        enableSwipe = args.getBoolean("enableSwipe", true);
        startDayOfWeek = args.getInt("startDayOfWeek", Calendar.SUNDAY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(v -> changeMonth(-1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> changeMonth(1));
        header.addView(previous);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next);
        root.addView(header);

        LinearLayout weekdays = new LinearLayout(context);
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(context);
            name.setText(names[(startDayOfWeek - 1 + i) % 7 + 1]);
            name.setGravity(Gravity.CENTER);
            weekdays.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(weekdays);

        grid = new GridView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The grid never scrolls: it is as tall as all its rows.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        grid.setNumColumns(7);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // Only the min and max dates block a click here; the real fragment also has disabled and
        // selected dates that it checks and draws.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            CaldroidGridAdapter adapter = (CaldroidGridAdapter) grid.getAdapter();
            if (listener != null && adapter.isEnabled(position)) {
                listener.onSelectDate(toDate(adapter.getItem(position)), view);
            }
        });
        grid.setOnItemLongClickListener((parent, view, position, id) -> {
            CaldroidGridAdapter adapter = (CaldroidGridAdapter) grid.getAdapter();
            if (listener == null || !adapter.isEnabled(position)) {
                return false;
            }
            listener.onLongClickDate(toDate(adapter.getItem(position)), view);
            return true;
        });
        // Swipes are read as flings on the grid, whereas the real fragment pages between months in
        // a ViewPager.
        if (enableSwipe) {
            GestureDetector swipe = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                        return false;
                    }
                    changeMonth(velocityX < 0 ? 1 : -1);
                    return true;
                }
            });
            grid.setOnTouchListener((v, event) -> {
                swipe.onTouchEvent(event);
                return false;
            });
        }
        root.addView(grid, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        refreshView();
        // Reports the first shown month like a month change, so the caller can build its marks.
        if (listener != null) {
            listener.onChangeMonth(month, year);
        }
        return root;
    }

    /** The adapter for the given month; subclasses return their own cells. */
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        return new CaldroidGridAdapter(requireActivity(), month, year, getCaldroidData(), extraData);
    }

    /** The calendar settings handed to each adapter. */
    public HashMap<String, Object> getCaldroidData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("minDate", minDate);
        data.put("maxDate", maxDate);
        data.put("startDayOfWeek", startDayOfWeek);
        data.put("month", month);
        data.put("year", year);
        return data;
    }

    public TextView getMonthTitleTextView() {
        return title;
    }

    /** Shows the month and year, e.g. "MARCH 2024". */
    protected void refreshMonthTitleTextView() {
        Date first = toDate(DateTime.forDateOnly(year, month, 1));
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(first).toUpperCase(Locale.getDefault()));
    }

    /** Rebuilds the grid and the title for the shown month; does nothing before the view exists. */
    public void refreshView() {
        if (grid == null) {
            return;
        }
        grid.setAdapter(getNewDatesGridAdapter(month, year));
        refreshMonthTitleTextView();
    }

    public void setCaldroidListener(CaldroidListener listener) {
        this.listener = listener;
    }

    /** Days before this one can't be clicked. */
    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    /** Days after this one can't be clicked. */
    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    /** Local midnight of the given day in the default time zone. */
    private static Date toDate(DateTime day) {
        return new Date(day.getMilliseconds(TimeZone.getDefault()));
    }

    private void changeMonth(int delta) {
        int months = year * 12 + month - 1 + delta;
        year = months / 12;
        month = months % 12 + 1;
        refreshView();
        if (listener != null) {
            listener.onChangeMonth(month, year);
        }
    }
}
