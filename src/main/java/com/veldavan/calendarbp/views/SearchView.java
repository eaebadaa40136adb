/*
 * Search bar that inflates its input field and close icon into itself and wires four helper
 * listeners to them, each given this view. The query listener is stored by setSearchViewListener
 * and is package-visible, like the input and icon fields. The input cursor starts hidden, and
 * hide() closes the keyboard and hides the cursor again.
 */
package com.veldavan.calendarbp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.veldavan.calendarbp.AppUtils;
import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

public class SearchView extends FrameLayout {

    EditText searchInput;
    View closeIcon;
    SearchQueryListener listener;
    final AnalyticsTracker analytics;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        analytics = AnalyticsTracker.getInstance(context);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true, the inflated children are added to this FrameLayout, and the
        // lookups below search within it.
        View searchView = inflater.inflate(R.layout.search_view, this, true);
        searchInput = searchView.findViewById(R.id.search_input);
        closeIcon = searchView.findViewById(R.id.search_close_icon);

        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.setOnClickListener(new SearchInputClickListener(this));
        closeIcon.setOnClickListener(new SearchCloseListener(this));

        // The cursor starts hidden.
        searchInput.setCursorVisible(false);
    }

    public void hide() {
        // Uses the root view so the keyboard is dismissed whichever field holds focus.
        AppUtils.hideKeyboard(getRootView(), getContext());
        searchInput.setCursorVisible(false);
    }

    public void setSearchViewListener(SearchQueryListener searchQueryListener) {
        this.listener = searchQueryListener;
    }
}
