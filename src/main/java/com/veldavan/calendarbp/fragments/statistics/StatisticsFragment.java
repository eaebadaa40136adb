/*
 * Hosts the statistics screen. It places a periods chart, a history list and, when intimacy
 * tracking is on, an intimacy chart into containers in its layout, and shows a calendar button
 * while history is incomplete. setupFragments runs once from onCreateView and again on every
 * storage change, each time replacing the containers' contents with new fragment instances. Taps
 * on the button go to the parent fragment through the StatisticsListener that onAttach takes from
 * getParentFragment. The history screen is logged to analytics when the fragment becomes visible.
 */
package com.veldavan.calendarbp.fragments.statistics;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.veldavan.calendarbp.AppUtils;
import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.fragments.HistoryFragment;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.StorageListener;
import com.veldavan.calendarbp.services.TrackedItem;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;
import com.veldavan.calendarbp.services.analytics.Screen;

public class StatisticsFragment extends Fragment implements StorageListener {

    private static final String TAG = StatisticsFragment.class.getCanonicalName();
    private AnalyticsTracker analytics;
    private View calendarFab;
    private View statisticsList;
    private View intimacyContainer;
    private Context context;

    private PreferenceStorage dataService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        analytics = AnalyticsTracker.getInstance(context);
        dataService = PreferenceStorage.getInstance(getContext());
        dataService.addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                            ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.statistics_fragment, container, false);

        calendarFab = view.findViewById(R.id.calendar_fab);
        statisticsList = view.findViewById(R.id.statistics_list);
        intimacyContainer = view.findViewById(R.id.intimacy_statistics_container);

        // Runs only after the container views are found, because the transaction and the padding
        // update work on them.
        setupFragments();

        return view;
    }

    /**
     * Runs from onCreateView and again on every storage change. Nothing is set up, and the padding
     * is not updated, when isAdded() is false.
     */
    private void setupFragments() {
        if(isAdded()) {
            // The click handler calls the StatisticsListener stored in onAttach.
            calendarFab.setOnClickListener(createFabClickListener());

            // Each run creates new child instances, and each of them registers its own storage
            // listener in its onCreate.
            FragmentTransaction transaction = requireFragmentManager().beginTransaction();

            PeriodsStatisticsFragment periodFragment = new PeriodsStatisticsFragment();
            transaction.replace(R.id.period_statistics_container, periodFragment);

            transaction.replace(R.id.period_history_container, new HistoryFragment());

            // When the feature is off, the intimacy container is hidden and gets no fragment.
            if(dataService.isFeatureEnabled(TrackedItem.INTIMACY)) {
                intimacyContainer.setVisibility(View.VISIBLE);
                IntimacyStatisticsFragment intimacyFragment = new IntimacyStatisticsFragment();
                transaction.replace(R.id.intimacy_statistics_container, intimacyFragment);
            } else {
                intimacyContainer.setVisibility(View.GONE);
            }

            // commit() schedules the transaction to run later on the main thread rather than
            // immediately.
            transaction.commit();

            updateLayoutPadding();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The HISTORY screen is logged each time visibility turns true, so switching back and
        // forth logs it each time. Not before onCreate(Bundle) has set the tracker.
        if(isVisibleToUser && analytics != null) {
            Log.i(TAG, "Show history fragment");
            analytics.trackScreen(Screen.HISTORY);
        }
    }

    @Override
    public void onStorageChanged() {
        setupFragments();
    }

    private void updateLayoutPadding() {
        if(calendarFab != null){
            // The button shows while either periods or intimacies are empty. The list then gets
            // 80dp of bottom padding so its end can scroll clear of the button; side padding comes
            // from a dimension resource.
            boolean emptyHistory = dataService.getPeriods().isEmpty() || dataService.getIntimacies().isEmpty();
            calendarFab.setVisibility(emptyHistory ? View.VISIBLE : View.GONE);
            int btnPadding  = emptyHistory ? (int) AppUtils.dpToPx(80, getResources()) : 0;
            int padding = (int) getResources().getDimension(R.dimen.calendar_container_margin_l_r);
            statisticsList.setPadding(padding, 0, padding, btnPadding);
        }
        // Runs on every call, even when calendarFab is still null.
        AppUtils.verifyInstallation(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataService.removeListener(this);
    }

    StatisticsListener listener;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast target comes from getParentFragment(), not from the context argument. A mismatch is rethrown
        // with a clearer message.
        try {
            listener = (StatisticsListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getParentFragment().toString()
                    + " must implement StatisticsListener");
        }
    }

    private View.OnClickListener createFabClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFabClicked();
            }
        };
    }
}
