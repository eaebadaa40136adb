/*
 * Converts between Joda LocalDate values and day-month-year strings, singly and for sorted sets
 * and date-keyed note maps, all through one shared formatter; each collection method builds a new
 * tree-based collection and leaves its input as it was.
 */
package com.veldavan.calendarbp.services;

import java.util.Map;
import java.util.NavigableSet;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateConverter {

    /**
     * Two-digit day, two-digit month and four-digit year joined by hyphens; Joda formatters are
     * immutable, so one static instance serves every call.
     */
    public static final DateTimeFormatter formatter = DateTimeFormat.forPattern("dd-MM-yyyy");

    public static NavigableSet<LocalDate> parseDates(NavigableSet<String> stringSet) {
        NavigableSet<LocalDate> dates = new TreeSet<>();
        for (String s : stringSet) {
            // A string that does not match the pattern makes parseLocalDate throw, which ends the
            // whole conversion with no partial result.
            dates.add(parseDate(s));
        }
        return dates;
    }

    public static SortedMap<LocalDate, String> parseNotes(SortedMap<String, String> stringMap) {
        SortedMap<LocalDate, String> dates = new TreeMap<>();
        for (Map.Entry<String, String> map : stringMap.entrySet()) {
            dates.put(parseDate(map.getKey()), map.getValue());
        }
        return dates;
    }

    public static SortedSet<String> formatDates(SortedSet<LocalDate> dates) {
        SortedSet<String> stringSet = new TreeSet<>();
        for (LocalDate date : dates) {
            // The result sorts as text, day first, so its order is not the chronological order of
            // the input dates.
            stringSet.add(formatDate(date));
        }
        return stringSet;
    }

    public static SortedMap<String, String> formatNotes(SortedMap<LocalDate, String> notes) {
        SortedMap<String, String> stringMap = new TreeMap<>();
        for (Map.Entry<LocalDate, String> map : notes.entrySet()) {
            stringMap.put(formatDate(map.getKey()), map.getValue());
        }
        return stringMap;
    }

    public static LocalDate parseDate(String source) {
        return formatter.parseLocalDate(source);
    }

    public static String formatDate(LocalDate localDate) {
        return formatter.print(localDate);
    }
}
