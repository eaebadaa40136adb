/*
 * Hosts the month grid as a child fragment and keeps it in step with stored tracker data. onCreate
 * builds a CalendarModel over the shared PreferenceStorage and registers this fragment as a
 * storage listener. onViewCreated configures a MonthGridFragment with the current month, the
 * locale's first weekday, the model's day-state map and a CalendarCallback, then installs it.
 * After that the callback and storage changes call refreshCalendar to rebuild the day states and
 * redraw the grid; a help button and a one-time usage dialog sit beside it.
 */
package com.veldavan.calendarbp.fragments.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.fragments.RateAppFragment;
import com.veldavan.calendarbp.services.LocaleManager;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.StorageListener;
import com.veldavan.calendarbp.services.TrackedItem;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;
import com.veldavan.calendarbp.services.analytics.Screen;

import java.util.Calendar;

import org.joda.time.LocalDate;

/**
 * Parent calendar fragment
 */
public class CalendarFragment extends Fragment implements StorageListener {

    // == Constants ========================================================================================================

    private static final String TAG = CalendarFragment.class.getSimpleName();

    // == Services ========================================================================================================

    AnalyticsTracker analytics;
    /**
     * Created in onCreate; CalendarCallback asks it to maybe show a rating prompt when the visible
     * month changes.
     */
    RateAppFragment rateAppFragment;
    /**
     * Shared storage instance; HelpButtonListener also reads it to hide the intimacy help entry.
     */
    PreferenceStorage trackerData;

    // == Fields ========================================================================================================

    private MonthGridFragment calendarFragment;
    private View helpButton;
    /**
     * Built on each onCreateView and null until then, which showUsageDialog checks.
     */
    private AlertDialog usageDialog;

    /**
     * Static, so once the usage dialog has been shown no CalendarFragment instance shows it again
     * while the class stays loaded.
     */
    private static boolean usageDialogShown;

    /**
     * Package-visible so CalendarCallback can toggle dates through it.
     */
    CalendarModel calendarModel;
    private LocaleManager dateSettings;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // trackerData must exist before CalendarModel is built, because the model reads it. The
        // listener added here is removed in onDestroy(), so keep the two calls paired.
        trackerData = PreferenceStorage.getInstance(requireActivity());
        trackerData.addListener(this);


        calendarModel = new CalendarModel(trackerData);


        analytics = AnalyticsTracker.getInstance(requireActivity().getApplicationContext());
        // Supplies the locale whose first day of week is passed to the grid.
        dateSettings = LocaleManager.getInstance(getContext());

        rateAppFragment = RateAppFragment.create(getChildFragmentManager());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.calendar_fragment, container, false);

        helpButton = rootView.findViewById(R.id.help_button);
        helpButton.setOnClickListener(new HelpButtonListener(this));

        usageDialog = createUsageDialog(inflater);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Reads trackerData, so it relies on onCreate having run first.
        hideDisabledLegends(view);

        // A new grid each time the view is created; setupCalendar must run before the commit so
        // the arguments and listener are in place.
        calendarFragment = new MonthGridFragment();
        setupCalendar();


        getChildFragmentManager().beginTransaction()
                .replace(R.id.calendar_container, calendarFragment)
                .commit();
    }

    public void setupCalendar() {
        Bundle bundle = new Bundle();

        LocalDate currentDate = new LocalDate();

        bundle.putInt("month", currentDate.getMonthOfYear());
        bundle.putInt("year", currentDate.getYear());
        bundle.putBoolean("enableSwipe", true);

        // For example, a locale whose weeks start on Monday yields Calendar.MONDAY (2).
        int startDay = Calendar.getInstance(dateSettings.getLocale()).getFirstDayOfWeek();
        bundle.putInt("startDayOfWeek", startDay);

        calendarFragment.setArguments(bundle);

        calendarModel.setVisibleMonth(currentDate);
        // The grid is handed the model's map object; buildDayStates clears and refills that same
        // object rather than replacing it. At this point it holds whatever the last build left,
        // empty for a new model.
        calendarFragment.setDayInfos(calendarModel.getDayStates());

        calendarFragment.setCaldroidListener(new CalendarCallback(this));
    }

    public void showUsageDialog() {
        // usageDialog is null until the view has been inflated by onCreateView(LayoutInflater, ...). Calls
        // made before that are ignored.
        if (!usageDialogShown && usageDialog != null) {
            usageDialog.show();
            usageDialogShown = true;

            analytics.logAction("show_calendar_usage_dialog");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // analytics is null before onCreate, so a visibility hint that arrives earlier is not
        // tracked.
        if (isVisibleToUser && analytics != null) {
            Log.i(TAG, "Show calendar fragment");

            analytics.trackScreen(Screen.CALENDAR);
        }
    }

    @Override
    public void onStorageChanged() {
        // Storage changes rebuild the calendar only while isResumed() is true.
        if (isResumed()) {
            refreshCalendar();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with addListener in onCreate.
        trackerData.removeListener(this);
    }

    /**
     * Rebuilds the day states for the current startDate to endDate window, then calls refreshView() on the
     * child calendar.
     */
    public void refreshCalendar() {
        calendarModel.buildDayStates();

        // Requires onViewCreated to have run, since calendarFragment is assigned there.
        calendarFragment.refreshView();
    }

    /**
     * Mirrors the model's window onto the grid: with month 5 visible, the grid accepts dates from
     * the first of month 4 to the first of month 7.
     */
    final void applyDateRange() {
        calendarFragment.setMaxDate(calendarModel.getEndDate().toDate());
        calendarFragment.setMinDate(calendarModel.getStartDate().toDate());
    }

    private AlertDialog createUsageDialog(LayoutInflater inflater) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // The OK button has no listener, so it only closes the dialog.
        builder.setTitle(getString(R.string.calendar_help))
                .setPositiveButton(getString(R.string.app_ok), null)
                .setView(inflater.inflate(R.layout.calendar_usage_dialog, null, false));

        return builder.create();
    }

    private void hideDisabledLegends(View view) {
        if (!trackerData.isFeatureEnabled(TrackedItem.INTIMACY)) {
            View intimacyLegend = view.findViewById(R.id.intimacy_legend);
            intimacyLegend.setVisibility(View.GONE);
        }

        // With fertility off both the fertile and ovulation legends go, matching buildDayStates,
        // which then marks neither.
        if (!trackerData.isFeatureEnabled(TrackedItem.FERTILITY)) {
            view.findViewById(R.id.fertilily_legend).setVisibility(View.GONE);
            view.findViewById(R.id.ovulation_legend).setVisibility(View.GONE);
        }
    }
}
