/*
 * Shows a history view of stored period data, or a no-data placeholder when no period days are
 * stored. It listens to PreferenceStorage from onCreate to onDestroy and refreshes on each change.
 * It forwards years picked in the year selector to the history view and records a screen view when
 * the page becomes visible.
 */
package com.veldavan.calendarbp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.StorageListener;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;
import com.veldavan.calendarbp.services.analytics.Screen;
import com.veldavan.calendarbp.views.HistoryView;
import com.veldavan.calendarbp.views.HistoryYearListener;
import com.veldavan.calendarbp.views.HistoryYearSelectorView;

public class HistoryFragment extends Fragment implements StorageListener, HistoryYearListener {
    public static final String TAG = HistoryFragment.class.getCanonicalName();


    private ViewGroup container;
    private HistoryView historyView;
    private View noDataView;
    private PreferenceStorage cycleRepository;
    private AnalyticsTracker analytics;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = requireActivity().getApplicationContext();
        analytics = AnalyticsTracker.getInstance(context);
        cycleRepository = PreferenceStorage.getInstance(context);
        // This registration is undone in onDestroy(). Both calls must stay paired so storage stops calling
        // back after onDestroy() has run.
        cycleRepository.addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup newContainer, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.history_fragment, newContainer, false);
        this.noDataView = rootView.findViewById(R.id.no_data_view);
        this.container = rootView.findViewById(R.id.history_view_container);
        this.historyView = container.findViewById(R.id.history_view);
        HistoryYearSelectorView yearSelectorView = rootView.findViewById(R.id.history_year_selector);
        yearSelectorView.setHistoryYearSelectorViewCallback(this);
        refreshView();
        return rootView;
    }

    private void refreshView(){
        // The listener is registered in onCreate, before any view exists, so changes arriving
        // before onCreateView are ignored here.
        if(noDataView != null && container != null) {
            if (cycleRepository.getPeriods().isEmpty()) {
                noDataView.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                // Forces a redraw so the history view reflects the changed storage.
                historyView.invalidate();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // Only showing the page is tracked; hiding it logs nothing.
        if(isVisible) {
            Log.i(TAG, "Show history fragment");
            analytics.trackScreen(Screen.HISTORY);
        }
    }

    @Override
    public void onStorageChanged() {
        refreshView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cycleRepository.removeListener(this);
    }

    @Override
    public void onYearSelected(int year) {
        // Setting the year alone does not redraw, so invalidate follows.
        historyView.setYear(year);
        historyView.invalidate();
    }
}
