package com.veldavan.calendarbp.fragments.calendar;

import android.text.format.Time;

import com.veldavan.calendarbp.services.LocaleManager;
import com.roomorama.caldroid.a_2;
import com.roomorama.caldroid.c;

import java.util.SortedMap;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CalendarFragment2 extends a_2 {
    private SortedMap<LocalDate, DayState> dayInfos;
    private Time time = new Time();
    private DateTimeFormatter monthFormatter = DateTimeFormat.forPattern("MMMM yyyy");
    private LocaleManager pinManager = LocaleManager.getInstance(getContext());

    @Override
    protected void Q() {
        if(pinManager.isLanguageSupported()) {
            super.Q();
        } else {
            updateTitle();
        }
    }

    @Override
    public c a(int month, int year) {
        return new DayCellAdapter(requireActivity(), month, year, S(), aC, dayInfos);
    }

    private void updateTitle() {
        time.year = av;
        time.month = au - 1;
        time.monthDay = 1;
        long firstDay = time.toMillis(true);

        R().setText(monthFormatter.print(new LocalDate(firstDay)).toUpperCase());
    }

    public void setDayInfos(SortedMap<LocalDate, DayState> dayInfos) {
        this.dayInfos = dayInfos;
    }
}
