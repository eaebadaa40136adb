/*
 * Builds the timeline list from the notes in storage. Each dated note becomes an item, the items
 * are sorted newest first, and then only those matching the current query are kept. The query is
 * held here between calls, so setQuery must run before getItems for the filter to apply.
 */
package com.veldavan.calendarbp.fragments.timeline;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TimelineData {

    /**
     * Day, short month name and four-digit year; the search also matches against this text.
     */
    private DateTimeFormatter formatter = DateTimeFormat.forPattern("dd MMM yyyy");
    private final com.veldavan.calendarbp.services.PreferenceStorage storage;
    /**
     * Empty means no filter; it must not be null, since filterByQuery calls isEmpty on it.
     */
    private String query = "";

    public TimelineData(Context context) {
        storage = com.veldavan.calendarbp.services.PreferenceStorage.getInstance(context);
    }

    public List<TimelineItem> getItems() {
        List<TimelineItem> items = buildItems();
        Collections.sort(items, new DateDescComparator(this));
        return filterByQuery(items);
    }

    /**
     * True when any note is stored, even if the current query filters all of them out.
     */
    public boolean hasData() {
        return !storage.getNotes().isEmpty();
    }

    // Case-insensitive match on the note text or the formatted date
    private List<TimelineItem> filterByQuery(List<TimelineItem> items) {
        List<TimelineItem> result = new ArrayList<>();
        for (TimelineItem timelineItem : items) {
            if (query.isEmpty() || timelineItem.getText().toLowerCase().contains(query.toLowerCase())
                    || timelineItem.getFormattedDate().toLowerCase().contains(query.toLowerCase())) {
                result.add(timelineItem);
            }
        }
        return result;
    }

    private List<TimelineItem> buildItems() {
        List<TimelineItem> items = new ArrayList<>();
        final Map<LocalDate, String> notes = storage.getNotes();
        for (Map.Entry<LocalDate, String> entry : notes.entrySet()) {
            final TimelineItem item = new TimelineItem();
            item.setDate(entry.getKey());
            item.setFormattedDate(formatter.print(entry.getKey()));
            item.setText(entry.getValue());
            items.add(item);
        }
        return items;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
