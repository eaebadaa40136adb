/*
 * Headless fragment that decides when to ask for an app rating and starts the resulting dialog
 * chain. create adds it without a view under TAG, and maybeShowRateDialog checks the stored prompt
 * state before showing the enjoyment question. That question hands off to RateYesListener or
 * RateNotReallyListener; the yes path reaches showRatingDialog, which offers the store page or a
 * close. Prompt count, last-prompt date and the rated flag all live in PreferenceStorage.
 */
package com.veldavan.calendarbp.fragments;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.veldavan.calendarbp.NetworkUtils;
import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class RateAppFragment extends android.support.v4.app.Fragment {
    public static String TAG = RateAppFragment.class.getSimpleName();

    private PreferenceStorage prefs;
    private AnalyticsTracker analytics;

    /**
     * Adds the fragment with no container, so it has no view; commit is asynchronous, so isAdded()
     * may still be false right after this returns.
     */
    public static RateAppFragment create(android.app.FragmentManager fm) {
        RateAppFragment fragment = new RateAppFragment();
        fm.beginTransaction().add(fragment, TAG).commit();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceStorage.getInstance(requireActivity().getApplicationContext());
        analytics = AnalyticsTracker.getInstance(requireActivity());
    }

    /**
     * Every condition must hold: isAdded() is true, the app is not rated, the network is up, 30 days
     * have passed, and fewer than 3 prompts were shown. The counter and date are updated right
     * after showing, so a fourth call never shows the prompt.
     */
    public void maybeShowRateDialog(String place) {
        if (isAdded() &&
                !prefs.isUserRatedApp() &&
                NetworkUtils.isNetworkAvailable(requireActivity()) &&
                isInstallOldEnough() &&
                prefs.getRateAppDialogShownTimes() < 3) {
            showRateDialog(place);
            analytics.logAction("rate_app_dialog " + place);
            // Storing today restarts the 30-day wait that isInstallOldEnough measures.
            prefs.setLastRateAppDialogDate(new LocalDate());
            prefs.setRateAppDialogShownTimes(prefs.getRateAppDialogShownTimes() + 1);
        }
    }

    /**
     * Shows the first question with no checks or counting of its own; the place label goes to both
     * listeners for analytics.
     */
    public void showRateDialog(final String place) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(String.format(getString(R.string.rate_app_enjoy_app), getString(R.string.app_name)))
                .setNegativeButton(getString(R.string.rate_app_not_really), new RateNotReallyListener(requireActivity(), place, getContext()))
                .setPositiveButton(getString(R.string.rate_app_yes), new RateYesListener(requireActivity(), place, getContext()));
        builder.create().show();
    }

    /**
     * Measures from the last prompt date, or from the install date when no prompt was recorded; 29
     * days gives false, 30 gives true.
     */
    private boolean isInstallOldEnough() {
        LocalDate appDialogDate = prefs.getLastRateAppDialogDate();
        if (appDialogDate == null) {
            appDialogDate = getInstallDate();
            return hasWaitedMonth(appDialogDate);
        }
        return hasWaitedMonth(appDialogDate);
    }

    private boolean hasWaitedMonth(LocalDate appDialogDate) {
        // Counts whole days, so a date in the future gives a negative count and fails the check.
        int daysBetween = Days.daysBetween(appDialogDate, new LocalDate()).getDays();
        return daysBetween >= 30;
    }

    /**
     * Falls back to today when the package lookup fails, so the check then fails because zero days
     * have passed.
     */
    private LocalDate getInstallDate() {
        LocalDate installDate;
        try {
            PackageInfo packInfo = getContext().getPackageManager()
                    .getPackageInfo(getContext().getApplicationContext().getPackageName(), 0);
            // firstInstallTime is epoch milliseconds, converted to a calendar date in the default
            // time zone.
            installDate = new LocalDate(packInfo.firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            installDate = new LocalDate();
        }
        return installDate;
    }

    /**
     * Static so RateYesListener can open this second dialog from an Activity alone; the shown
     * action is logged before the dialog is built.
     */
    public static void showRatingDialog(final Activity activity, AnalyticsTracker analytics, final String place) {
        analytics.logAction("rate_app_rate_dialog " + place);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.rate_app_message))
                .setPositiveButton(activity.getString(R.string.rate_app_5_star), new RateFiveStarListener(activity, place))
                .setNegativeButton(activity.getString(R.string.app_close), new RateCloseListener(activity, place));
        builder.create().show();
    }
}
