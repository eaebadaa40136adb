/*
 * Opens the calendar help dialog each time the help button is clicked. It inflates a fresh view,
 * hides the intimacy entry when that feature is off, and logs the action. It reads the fragment's
 * trackerData and analytics fields, so clicks must only arrive after the fragment's onCreate has
 * set them.
 */
package com.veldavan.calendarbp.fragments.calendar;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.TrackedItem;

public class HelpButtonListener implements View.OnClickListener {

    final CalendarFragment fragment;

    public HelpButtonListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Dialog view
        LayoutInflater inflater = fragment.requireActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.calendar_help_dialog, null, false);

        if (!fragment.trackerData.isFeatureEnabled(TrackedItem.INTIMACY)) {
            dialogView.findViewById(R.id.calendar_help_intimacy).setVisibility(View.GONE);
        }

        // Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());

        // No reference is kept: every click builds and shows a new dialog, so repeated clicks open
        // separate dialogs.
        builder.setTitle(fragment.getString(R.string.calendar_help))
                .setPositiveButton(fragment.getString(R.string.app_ok), null)
                .setView(dialogView)
                .setCancelable(true)
                .create()
                .show();

        // Track
        fragment.analytics.logAction("show calendar help");
    }
}
