/*
 * Keeps SearchView in step with its input. On each text change, the close icon shows only while
 * the text is non-empty, and the optional query listener gets the whole current text. The before
 * and after callbacks do nothing.
 */
package com.veldavan.calendarbp.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SearchView searchView;

    SearchTextWatcher(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift as text
        // appears.
        if(s.toString().isEmpty()) {
            searchView.closeIcon.setVisibility(View.INVISIBLE);
        } else {
            searchView.closeIcon.setVisibility(View.VISIBLE);
        }

        // listener is optional; with no listener set, only the clear button is updated.
        if(searchView.listener != null) {
            searchView.listener.onQueryChanged(searchView.searchInput.getText().toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
