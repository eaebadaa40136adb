/*
 * Applies each new search query to the timeline, then logs it with the number of rows found.
 */
package com.veldavan.calendarbp.fragments.timeline;

class TimelineSearchListener implements com.veldavan.calendarbp.views.SearchQueryListener {

    final TimelineFragment fragment;

    TimelineSearchListener(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onQueryChanged(String query) {
        fragment.data.setQuery(query);
        fragment.refreshView();
        // Runs after refreshView, so the logged count reflects the newly filtered items.
        fragment.analytics.logEvent("timeline_fragment_search", "query: " + query + ", found results: " + fragment.adapter.getCount());
    }
}
