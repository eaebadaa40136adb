/*
 * Receives the full current search text after each change.
 */
package com.veldavan.calendarbp.views;

public interface SearchQueryListener {
    void onQueryChanged(String query);
}
