/*
 * Shows the notes timeline: a list of dated notes with a search box and an add button, or a
 * no-data panel when nothing is stored. onCreateView wires the views, fills the list once and
 * registers for storage changes. Storage notifications and query changes from
 * TimelineSearchListener both go through refreshView. onDestroyView unregisters the storage
 * listener. A tap on a row, or on the add button, opens NotesFragment for that date, and the
 * no-data button is forwarded to the parent fragment.
 */
package com.veldavan.calendarbp.fragments.timeline;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.fragments.NotesFragment;
import com.veldavan.calendarbp.services.StorageListener;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;
import com.veldavan.calendarbp.services.analytics.Screen;
import com.veldavan.calendarbp.views.SearchView;

import java.util.List;

import org.joda.time.LocalDate;

public class TimelineFragment extends Fragment implements AdapterView.OnItemClickListener, StorageListener {

    private static final String TAG = TimelineFragment.class.getCanonicalName();
    /**
     * Package-visible so FabClickListener and TimelineSearchListener can log through it.
     */
    AnalyticsTracker analytics;
    /**
     * Recreated in each onCreateView, so the search query it holds resets when the view is
     * rebuilt.
     */
    TimelineData data;
    TimelineAdapter adapter;
    /**
     * Set when attached, from the object returned by getParentFragment(). The no-data button does nothing while
     * this is null.
     */
    NoDataNextListener listener;
    private ListView listView;
    private SearchView searchView;
    private com.veldavan.calendarbp.services.PreferenceStorage storage;
    private View noDataView;
    private View timelineView;
    private View noResultsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is passed to the shared tracker and storage, which outlive this
        // fragment.
        final Context appContext = requireActivity().getApplicationContext();
        analytics = AnalyticsTracker.getInstance(appContext.getApplicationContext());
        storage = com.veldavan.calendarbp.services.PreferenceStorage.getInstance(appContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootLayout = inflater.inflate(R.layout.timeline_fragment, container, false);
        noDataView = rootLayout.findViewById(R.id.no_data_text);
        noResultsView = rootLayout.findViewById(R.id.timeline_no_results_found);
        timelineView = rootLayout.findViewById(R.id.timeline_view);
        searchView = rootLayout.findViewById(R.id.timeline_search);
        // Must be created before refreshView below, which reads it.
        data = new TimelineData(getContext());

        View fab = rootLayout.findViewById(R.id.add_notes_fab);
        fab.setOnClickListener(new FabClickListener(this));
        searchView.setSearchViewListener(new TimelineSearchListener(this));

        adapter = new TimelineAdapter(getContext());
        listView = rootLayout.findViewById(R.id.notes_timeline_list);
        // The header and footer are empty TextViews used as top and bottom spacing; see
        // createPaddingView.
        listView.addHeaderView(createPaddingView(8));
        listView.addFooterView(createPaddingView(28));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        setupNoDataButton();
        // The list is filled once before registering with storage. Later changes arrive through
        // onStorageChanged until onDestroyView() removes the listener.
        refreshView();

        storage.addListener(this);

        return rootLayout;
    }

    /**
     * Chooses between the no-data panel and the list; the no-results view shows only when notes
     * exist but the query matches none.
     */
    final void refreshView() {
        if (!data.hasData()) {
            noDataView.setVisibility(View.VISIBLE);
            timelineView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            timelineView.setVisibility(View.VISIBLE);
            final List<TimelineItem> items = data.getItems();
            // Example: with three notes and a query that matches none, items is empty, the list
            // shows no rows and the no-results view appears.
            adapter.setItems(items, data.getQuery());
            noResultsView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onStorageChanged() {
        refreshView();
    }

    private void setupNoDataButton() {
        final View view = noDataView.findViewById(R.id.no_data_next_button);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNextRequested();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The screen is tracked only when the fragment becomes visible, not when it is hidden, and
        // only once onCreate(Bundle) has set the tracker: a pager may mark a page visible before that.
        if (isVisibleToUser && analytics != null) {
            Log.i(TAG, "Show timelineView fragment");
            analytics.trackScreen(Screen.TIMELINE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addListener in onCreateView; without it, storage would keep calling
        // refreshView on views that are gone.
        storage.removeListener(this);
        listView.setOnItemClickListener(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts the header row, so getItemAtPosition is used rather than the adapter;
        // the padding header and footer give null, which the next line ignores.
        final TimelineItem item = (TimelineItem) listView.getItemAtPosition(position);
        if (item == null) return;
        searchView.hide();
        // LocalDate.toString gives the ISO year-month-day form.
        analytics.logEvent("timeline_edit_note", "Date: " + item.getDate());
        openDayDetail(item.getDate());
    }

    /**
     * Does nothing before onCreateView has set searchView.
     */
    public void closeSearch() {
        if (searchView != null) {
            searchView.hide();
        }
    }

    /**
     * height is applied as a text size in dip, and the line height of the empty text sets the
     * spacing the row takes.
     */
    private TextView createPaddingView(int height) {
        final TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, height);
        return textView;
    }

    @Override
    public void onAttach(Context context) {
        // A null parent casts without error and leaves listener null.
        super.onAttach(context);
        try {
            // The object from getParentFragment() must implement NoDataNextListener. Otherwise attaching fails
            // with a ClassCastException naming the required interface.
            listener = (NoDataNextListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getParentFragment().toString() + " must implement " + NoDataNextListener.class);
        }
    }

    /**
     * Does nothing until onCreateView has set listView.
     */
    void openDayDetail(LocalDate date) {
        if (listView != null) {
            NotesFragment.newInstance(date).show2(requireActivity());
        }
    }
}
