/*
 * Makes the search field's cursor visible when the field is tapped, and logs the tap as an
 * analytics action.
 */
package com.veldavan.calendarbp.views;

import android.view.View;

class SearchInputClickListener implements View.OnClickListener {
    final SearchView searchView;

    SearchInputClickListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        searchView.searchInput.setCursorVisible(true);
        searchView.analytics.logAction("text_search_input_click");
    }
}
