/*
 * Supplies the date-picker outcome for the unsaved-changes guard: proceed() shows the fragment's
 * date picker, skipping it until onCreateView has built one.
 */
package com.veldavan.calendarbp.fragments;

class DatePickerAction extends UnsavedChangesGuard {
    final CalendarClickListener listener;

    DatePickerAction(CalendarClickListener listener) {
        super(listener.fragment);
        this.listener = listener;
    }

    @Override
    public void proceed() {
        if (listener.fragment.datePicker != null) {
            listener.fragment.datePicker.show();
        }
    }
}
