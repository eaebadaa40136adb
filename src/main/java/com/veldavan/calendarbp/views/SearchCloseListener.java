/*
 * Clears the search text, which through SearchTextWatcher hides this icon and reports an empty
 * query. It then hides the search view and logs the tap.
 */
package com.veldavan.calendarbp.views;

import android.view.View;

class SearchCloseListener implements View.OnClickListener {
    final SearchView searchView;

    SearchCloseListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        searchView.searchInput.setText("");
        searchView.hide();
        searchView.analytics.logAction("text_search_close_button");
    }
}
