/*
 * Holds one timeline row: the note's date, used for sorting and for opening the note, its display
 * text, and the note text.
 */
package com.veldavan.calendarbp.fragments.timeline;

import org.joda.time.LocalDate;

public class TimelineItem {

    private LocalDate date;
    /**
     * Set separately from date; TimelineData fills both from the same map key.
     */
    private String formattedDate;
    private String text;

    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
