/*
 * Handles the keyboard's search action by hiding the search view and logging it.
 */
package com.veldavan.calendarbp.views;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchView searchView;

    SearchEditorActionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes only the search action. Any other action returns false, so the
        // editor applies its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchView.hide();
            searchView.analytics.logAction("text_search_keyboard_search_action");
            return true;
        }
        return false;
    }
}
