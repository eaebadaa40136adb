/*
 * Holds one display label, set once in the constructor.
 */
package com.veldavan.calendarbp.views;

public class FeedbackItem {
    private String label;

    public FeedbackItem(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
