/*
 * Brings stored settings forward from older layouts into PreferenceStorage. copyLegacyPreferences
 * copies the old "appData" preferences file into a new, empty one; migrateLegacyData turns period
 * dates, intimacy dates and notes kept as JSON of java.util.Date, and two timestamps kept as epoch
 * milliseconds, into Joda LocalDate values; migrateNotificationSetting splits one old notification
 * flag into two; addDefaultTrackedItems fills missing feature flags. Each step is guarded by a
 * check on its source or its target, so a second run changes nothing the first one already moved.
 */
package com.veldavan.calendarbp.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Date;
import java.util.Map;
import java.util.NavigableSet;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.joda.time.LocalDate;

public class SettingsMigrator {
    /**
     * Adds only absent keys: a map holding just INTIMACY=false gains FERTILITY=true and
     * CYCLE_DAY=false, while INTIMACY keeps its false.
     */
    public static void addDefaultTrackedItems(PreferenceStorage preferences) {
        SortedMap<TrackedItem, Boolean> trackedItems = preferences.getFeatures();
        if (!trackedItems.containsKey(TrackedItem.FERTILITY)) trackedItems.put(TrackedItem.FERTILITY, true);
        if (!trackedItems.containsKey(TrackedItem.INTIMACY)) trackedItems.put(TrackedItem.INTIMACY, true);
        if (!trackedItems.containsKey(TrackedItem.CYCLE_DAY)) trackedItems.put(TrackedItem.CYCLE_DAY, false);
        // The map is saved even when nothing was added.
        preferences.setFeatures(trackedItems);
    }

    public static void migrateNotificationSetting(PreferenceStorage preferences, SharedPreferences sharedPreferences) {
        // The old single flag drives both the period and the period-delay notification flags.
        if (sharedPreferences.contains("notificationEnabled")) {
            boolean value = sharedPreferences.getBoolean("notificationEnabled", true);
            preferences.setNotificationPeriodEnabled(value);
            preferences.setNotificationPeriodDelayEnabled(value);
            // Removing the old key makes later runs skip this block, so flags the user changes
            // afterwards are not reset.
            sharedPreferences.edit().remove("notificationEnabled").apply();
        }
    }

    public static void copyLegacyPreferences(Context context, SharedPreferences newSharedPreferences) {
        // Copying happens only into a file with no entries at all; the legacy "appData" file is
        // read but left in place.
        if (newSharedPreferences.getAll().isEmpty()) {
            SharedPreferences legacySharedPreferences = context.getSharedPreferences("appData", Context.MODE_PRIVATE);
            if (!legacySharedPreferences.getAll().isEmpty()) {
                SharedPreferences.Editor newPreferencesEditor = newSharedPreferences.edit();
                // Only boolean, float, int, long and string values are carried over; any other
                // type, such as a string set, is dropped.
                for (Map.Entry<String, ?> entry : legacySharedPreferences.getAll().entrySet()) {
                    Object value = entry.getValue();
                    String key = entry.getKey();
                    if (value != null) {
                        if (value instanceof Boolean) {
                            newPreferencesEditor.putBoolean(key, (Boolean) value);
                        } else if (value instanceof Float) {
                            newPreferencesEditor.putFloat(key, (Float) value);
                        } else if (value instanceof Integer) {
                            newPreferencesEditor.putInt(key, (Integer) value);
                        } else if (value instanceof Long) {
                            newPreferencesEditor.putLong(key, (Long) value);
                        } else if (value instanceof String) {
                            newPreferencesEditor.putString(key, ((String) value));
                        }
                    }
                }
                // All puts are committed together in one apply, which writes to disk in the
                // background.
                newPreferencesEditor.apply();
            }
        }
    }

    public static void migrateLegacyData(PreferenceStorage preferences, SharedPreferences sharedPreferences) {
        // The set returned here is filled in place and then saved, so nothing is written when the
        // new store already holds periods.
        NavigableSet<LocalDate> periodDates = preferences.getPeriods();
        if (periodDates.isEmpty()) {
            SortedSet<Date> oldDates = readLegacyDates(sharedPreferences);
            if (!oldDates.isEmpty()) {
                for (Date date : oldDates) {
                    // new LocalDate(Date) takes the calendar fields in the default time zone, so
                    // the time of day is dropped.
                    periodDates.add(new LocalDate(date));
                }
                preferences.setPeriods(periodDates);
                // Only the old period list is removed; legacy notes and intimacies stay, but are
                // not read again once the new store has entries.
                removeLegacyDates(sharedPreferences);
            }
        }

        SortedMap<LocalDate, String> periodNotes = preferences.getNotes();
        if (periodNotes.isEmpty()) {
            SortedMap<Date, String> oldNotes = readLegacyNotes(sharedPreferences);
            if (!oldNotes.isEmpty()) {
                for (Map.Entry<Date, String> entry : oldNotes.entrySet()) {
                    periodNotes.put(new LocalDate(entry.getKey()), entry.getValue());
                }
                preferences.setNotes(periodNotes);
            }
        }

        SortedSet<LocalDate> intimacyDates = preferences.getIntimacies();
        if (intimacyDates.isEmpty()) {
            SortedSet<Date> oldDates = readLegacyIntimacies(sharedPreferences);
            if (!oldDates.isEmpty()) {
                for (Date date : oldDates) {
                    intimacyDates.add(new LocalDate(date));
                }
                preferences.setIntimacies(intimacyDates);
            }
        }

        // A timestamp migrates only when the new store has none and the old stored value is
        // nonzero.
        if (preferences.getLastNotificationDate() == null) {
            LocalDate date = readLastNotificationDate(sharedPreferences);
            if (date != null) {
                preferences.setLastNotificationDate(date);
            }
        }

        if (preferences.getLastRateAppDialogDate() == null) {
            LocalDate date = readLastRateAppDate(sharedPreferences);
            if (date != null) {
                preferences.setLastRateAppDialogDate(date);
            }
        }
    }

    private static LocalDate readLastRateAppDate(SharedPreferences sharedPreferences) {
        LocalDate result = null;
        try {
            // A value stored under this key with another type makes getLong throw
            // ClassCastException, which is caught and gives null.
            long longValue = sharedPreferences.getLong("lastRateAppDialogDate", 0L);
            // A nonzero value counts as milliseconds since the epoch and becomes a date in the
            // default time zone.
            result = longValue == 0L ? null : new LocalDate(longValue);
        } catch (Exception e) {
        }
        return result;
    }

    private static LocalDate readLastNotificationDate(SharedPreferences sharedPreferences) {
        LocalDate lastNotificationDate = null;
        try {
            long longValue = sharedPreferences.getLong("lastNotificationDate", 0L);
            // Zero means the date was never set, as for lastRateAppDialogDate.
            lastNotificationDate = longValue == 0L ? null : new LocalDate(longValue);
        } catch (Exception e) {
        }
        return lastNotificationDate;
    }

    private static SortedSet<Date> readLegacyDates(SharedPreferences sharedPreferences) {
        SortedSet<Date> dates = new TreeSet<>();
        try {
            // The stored JSON is decoded into Date objects; malformed text or any other error
            // leaves the empty set, which the caller treats as nothing to migrate.
            dates = new ObjectMapper().readValue(sharedPreferences.getString("dates", "[]"), new DatesTypeReference());
        } catch (Exception e) {
        }
        return dates;
    }

    private static void removeLegacyDates(SharedPreferences sharedPreferences) {
        try {
            // A failure to remove is ignored; the periods already saved stay saved.
            sharedPreferences.edit().remove("dates").apply();
        } catch (Exception e) {
        }
    }

    private static SortedMap<Date, String> readLegacyNotes(SharedPreferences sharedPreferences) {
        SortedMap<Date, String> notes = new TreeMap<>();
        try {
            // Any parse failure leaves the empty map, so note migration is skipped.
            notes = new ObjectMapper().readValue(sharedPreferences.getString("notes", "[]"), new NotesTypeReference());
        } catch (Exception e) {
        }
        return notes;
    }

    private static SortedSet<Date> readLegacyIntimacies(SharedPreferences sharedPreferences) {
        SortedSet<Date> dates = new TreeSet<>();
        try {
            // Read the same way as period dates, from the "intimacies" key.
            dates = new ObjectMapper().readValue(sharedPreferences.getString("intimacies", "[]"), new IntimaciesTypeReference());
        } catch (Exception e) {
        }
        return dates;
    }
}
