/*
 * Home screen widget showing the current cycle day and the next event. For each widget id, it
 * reads PreferenceStorage through CycleCalculator and chooses a label and a colored circle for
 * today and for what comes next (a delay, a fertile window or the next period). It then pushes
 * RemoteViews that open MainActivity when tapped. MainActivity triggers this by broadcasting
 * ACTION_APPWIDGET_UPDATE when it stops.
 */
package com.veldavan.calendarbp;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.TrackedItem;

import java.util.List;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class MyWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, widgetId);
        }
    }

    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        PendingIntent pending;
        Intent intent;
        intent = new Intent(context, MainActivity.class);
        // Request code 0 and flags 0 are used for every widget, so all widgets share one
        // PendingIntent.
        pending = PendingIntent.getActivity(context, 0,
                intent, 0);

        // Get the layout for the App Widget and attach an on-click listener
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        views.setOnClickPendingIntent(R.id.app_widget, pending);
        // populate widget
        PreferenceStorage storage = PreferenceStorage.getInstance(context);
        LocalDate now = new LocalDate();
        // A null cycle day produces the empty-day label.
        Integer currentDay = CycleCalculator.getCycleDay(storage, now);
        String currentlyDayLabel = getDayNumberText(currentDay, context);

        // These are the defaults when no next period can be computed: a dash label and transparent
        // images.
        String nextPeriodDaysLabel = "-";
        int statusImage = R.color.transparent_color;
        Integer daysToNextPeriod = CycleCalculator.daysToNextPeriod(storage, now);
        int currentStatus = R.color.transparent_color;
        if (daysToNextPeriod != null) {
            int nextStatus;
            //calculate status color
            LocalDate latestPeriod = AppUtils.maxDate(now, (LocalDate) storage.getPeriods().last());
            LocalDate expectedPeriodDate = CycleCalculator.getNextPeriodStart(storage, latestPeriod);
            //calculate fertility window
            List<DatePair<LocalDate, LocalDate>> fertilityWindows = CycleCalculator.getFertileWindowsBetween(storage,
                    now, now.plusDays(100));
            currentStatus = getStatusColor(storage, fertilityWindows);
            int daysToFertilityWindow = daysUntilNext(fertilityWindows, now);
            // Checks run in this order. A delay wins first. Next comes a fertile window whose day
            // count is non-zero and no larger than the days to the period, if fertility tracking
            // is on. Otherwise the period countdown is shown. For example, a period in 12 days and
            // a window in 3 give a yellow circle with the plural label for 3 days.
            if (isDelayed(expectedPeriodDate, now)) {
                nextPeriodDaysLabel = context.getString(R.string.widget_delayed);
                nextStatus = R.drawable.circle_red;
            } else if (daysToFertilityWindow != 0 && daysToFertilityWindow <= daysToNextPeriod
                    && storage.isFeatureEnabled(TrackedItem.FERTILITY)) {
                nextStatus = R.drawable.circle_yellow;
                nextPeriodDaysLabel = formatDaysLabel(context,
                        daysToFertilityWindow);
            } else {
                nextPeriodDaysLabel = getStatusText(daysToNextPeriod, context);
                nextStatus = R.drawable.circle_red;
            }
            statusImage = nextStatus;
        }
        views.setTextViewText(R.id.next_status, nextPeriodDaysLabel);
        views.setTextViewText(R.id.current_status, currentlyDayLabel);
        views.setImageViewResource(R.id.next_status_image, statusImage);
        views.setImageViewResource(R.id.current_status_image, currentStatus);
        appWidgetManager.updateAppWidget(widgetId, views);
    }

    private String formatDaysLabel(Context context, int days) {
        return context.getResources().getQuantityString(R.plurals.widgetNumberOfDays,
                days, days);
    }

    private String getStatusText(Integer daysToNextPeriod, Context context) {
        // Zero days shows the "today" string instead of the plural form; the caller passes a
        // non-null count.
        if (daysToNextPeriod == 0) {
            return context.getString(R.string.widget_today);
        } else {
            return formatDaysLabel(context, daysToNextPeriod);
        }
    }

    private String getDayNumberText(Integer currentDay, Context context) {
        if (currentDay != null) {
            return String.format(context.getString(R.string.widget_day_number), currentDay);
        } else {
            return context.getString(R.string.widget_day_empty);
        }
    }

    private int getStatusColor(PreferenceStorage storage, List<DatePair<LocalDate, LocalDate>> fertilityWindows) {
        LocalDate today = new LocalDate();
        // The circle is red if today is a recorded period day, yellow if today falls in the first
        // fertile window with fertility tracking on, and green otherwise.
        if (storage.getPeriods().contains(today)) {
            return R.drawable.circle_red;
        } else if (isInFirstRange(fertilityWindows) && storage.isFeatureEnabled(TrackedItem.FERTILITY)) {
            return R.drawable.circle_yellow;
        } else {
            return R.drawable.circle_green;
        }
    }


    private boolean isInFirstRange(List<DatePair<LocalDate, LocalDate>> fertilityWindows) {
        //verify if we are in first window
        if (fertilityWindows.size() > 0) {
            LocalDate today = new LocalDate();
            LocalDate start = fertilityWindows.get(0).getStart();
            LocalDate end = fertilityWindows.get(0).getEnd();

            // Both ends are inclusive, so the start and end dates count as inside the window.
            return !today.isBefore(start) && !today.isAfter(end);
        }
        return false;
    }




    private boolean isDelayed(LocalDate expectedPeriodDate, LocalDate now) {
        return expectedPeriodDate != null && now.isAfter(expectedPeriodDate);
    }

    private int daysUntilNext(List<DatePair<LocalDate, LocalDate>> fertilityWindows, LocalDate today) {
        if (fertilityWindows.size() == 0) {
            // -1 means there is no window.
            return -1;
        }
        LocalDate next = fertilityWindows.get(0).getStart();
        LocalDate nextRangeStart;
        // If the first window started before today, the second window's start is read instead, so
        // the list must hold at least two windows in that case.
        if (next.isBefore(today)) {
            nextRangeStart = fertilityWindows.get(1).getStart();
        } else {
            nextRangeStart = fertilityWindows.get(0).getStart();
        }
        // For example, from 1 March to a window starting 4 March gives 3.
        return Days.daysBetween(today, nextRangeStart).getDays();
    }
}
