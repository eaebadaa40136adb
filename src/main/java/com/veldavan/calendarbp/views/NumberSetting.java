/*
 * Abstract base for a labelled integer setting: the label and bounds are fixed when the object is
 * built, and subclasses decide where the value is read from and written to.
 */
package com.veldavan.calendarbp.views;

/**
 * A labelled whole-number setting with its allowed range. Subclasses read and store the value;
 * NumberSelector keeps it within [getMinValue, getMaxValue].
 */
public abstract class NumberSetting {
    private final String label;
    private final int minValue;
    private final int maxValue;

    /**
     * The bounds are stored as given; callers must pass minValue no greater than maxValue.
     */
    public NumberSetting(String label, int minValue, int maxValue) {
        this.label = label;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public String getLabel() {
        return label;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public abstract int getValue();

    public abstract void setValue(int number);
}
