package com.veldavan.calendarbp;

/**
 * The classification CycleCalculator.getDayType returns for one calendar day.
 */
public enum DayType {
    /**
     * The day is a period day.
     */
    PERIOD,

    /**
     * The day lies in the predicted fertile window.
     */
    FERTILE,

    /**
     * The day before the last day of the predicted fertile window.
     */
    OVULATION,

    /**
     * Neither a period day nor a fertile day.
     */
    HAPPY_DAY

}
