/*
 * Binds timeline items to list rows. Each row shows the formatted date and the note text with the
 * current search query highlighted, plus a vertical line whose color comes from a fixed
 * three-color palette. Rows are reused through convertView, and each row's views are looked up
 * once and kept in a tag holder. setItems replaces the whole content and stores the query that
 * later getView calls read.
 */
package com.veldavan.calendarbp.fragments.timeline;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.veldavan.calendarbp.AppUtils;
import com.veldavan.calendarbp.R;

import java.util.ArrayList;
import java.util.List;

class TimelineAdapter extends ArrayAdapter<TimelineItem> {

    /**
     * These are resource ids, not resolved colors; their order decides which color each hash index
     * picks.
     */
    private final List<Integer> colors = new ArrayList<>();
    private String query;

    public TimelineAdapter(Context context) {
        super(context, R.layout.timeline_item);
        initColors();
    }

    private void initColors() {
        colors.add(R.color.timeline_blue);
        colors.add(R.color.timeline_green);
        colors.add(R.color.timeline_yellow);
    }

    /**
     * The query is stored before clear and addAll, because those can already trigger redraws that
     * read it in bindItem.
     */
    public void setItems(List<TimelineItem> items, String query) {
        this.query = query;
        clear();
        addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = getOrCreateView(convertView, parent);
        // The tag is set only when getOrCreateView inflates the row, so a recycled convertView
        // must come from this adapter.
        final TimelineViewHolder viewHolder = (TimelineViewHolder) view.getTag();
        final TimelineItem item = getItem(position);
        bindItem(item, viewHolder);
        return view;
    }

    private View getOrCreateView(View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.timeline_item, parent, false);
            view.setTag(createViewHolder(view));
        }
        return view;
    }

    private TimelineViewHolder createViewHolder(final View view) {
        final TimelineViewHolder viewHolder = new TimelineViewHolder(this);
        viewHolder.dateView = view.findViewById(R.id.timeline_date);
        viewHolder.textView = view.findViewById(R.id.timeline_text);
        viewHolder.line = view.findViewById(R.id.vertical_line);
        return viewHolder;
    }

    private void bindItem(TimelineItem item, TimelineViewHolder viewHolder) {
        viewHolder.dateView.setText(buildHtml(item.getFormattedDate(), query));
        viewHolder.textView.setText(buildHtml(item.getText(), query));
        viewHolder.line.setBackgroundColor(pickColor(item));
    }

    // The same formatted date always maps to the same line color
    private int pickColor(TimelineItem item) {
        // Example: a hash of -7 is flipped to 7, and 7 % 3 = 1 selects the second entry, green.
        int hash = item.getFormattedDate().hashCode();
        if (hash < 0) {
            hash *= -1;
        }
        int colorIndex = hash % colors.size();
        Integer colorId = colors.get(colorIndex);
        return getContext().getResources().getColor(colorId);
    }

    private Spanned buildHtml(String srcString, String highlight) {
        String highlightedText = AppUtils.highlightText(srcString, highlight, "#FF5722");
        // Newlines become <br/> because Html.fromHtml collapses plain line breaks like other
        // whitespace.
        return Html.fromHtml(highlightedText.replaceAll("\\n", "<br/>"));
    }
}
