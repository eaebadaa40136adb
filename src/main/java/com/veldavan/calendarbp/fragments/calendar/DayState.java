/*
 * Holds the display flags for one date that CalendarModel.buildDayStates fills and the grid and
 * day menu read. Boolean setters return this so calls chain from create(), as in
 * DayState.create().setPeriod(true); setCycleDay returns nothing. All flags start false and
 * cycleDay starts null.
 */
package com.veldavan.calendarbp.fragments.calendar;

public class DayState {
    /**
     * Set for dates in the stored period set; such dates get a new entry, so period stays false
     * alongside it.
     */
    private boolean selected;
    private boolean period;
    private boolean today;
    private boolean hasNote;
    private boolean fertile;
    /**
     * Marks the single day before a fertile window's end.
     */
    private boolean ovulation;
    private boolean intimacy;
    /**
     * Boxed so null can mean no cycle day; it is only set when the cycle-day feature is enabled.
     */
    private Integer cycleDay;

    public static DayState create() {
        return new DayState();
    }

    public boolean getSelected() {
        return selected;
    }

    public DayState setSelected(boolean selected) {
        this.selected = selected;

        return this;
    }

    public boolean getPeriod() {
        return period;
    }

    public DayState setPeriod(boolean period) {
        this.period = period;

        return this;
    }

    public boolean getToday() {
        return today;
    }

    public DayState setToday(boolean today) {
        this.today = today;

        return this;
    }

    public boolean getHasNote() {
        return hasNote;
    }

    public DayState setHasNote(boolean hasNote) {
        this.hasNote = hasNote;

        return this;
    }

    public boolean getFertile() {
        return fertile;
    }

    public DayState setFertile(boolean fertile) {
        this.fertile = fertile;

        return this;
    }

    public boolean getOvulation() {
        return ovulation;
    }

    public DayState setOvulation(boolean ovulation) {
        this.ovulation = ovulation;

        return this;
    }

    public boolean getIntimacy() {
        return intimacy;
    }

    public DayState setIntimacy(boolean intimacy) {
        this.intimacy = intimacy;

        return this;
    }

    public Integer getCycleDay() {
        return cycleDay;
    }

    public void setCycleDay(Integer cycleDay) {
        this.cycleDay = cycleDay;
    }
}
