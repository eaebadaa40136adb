/*
 * Tests PreferenceStorage against Robolectric's SharedPreferences. Values written through the
 * setters must read back after the singleton is dropped; legacy "appData" values must be carried
 * into an empty "storage" file; the backup map must omit identity and security keys; and
 * LocaleManager must fall back when the device language is unsupported. reload() clears the static
 * instance by reflection, so the next storage() call builds a new object from the stored
 * preferences instead of returning the cached one.
 */
package com.veldavan.calendarbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldavan.calendarbp.services.LocaleManager;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.TrackedItem;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.joda.time.LocalDate;
import org.junit.Test;

/** The app's storage, its legacy migration and the language fallback. */
public class StorageTest extends AppTestCase {

    @Test
    public void savedDataSurvivesAReload() throws Exception {
        LocalDate day = today().minusDays(40);
        storage().setPeriods(new TreeSet<>(Arrays.asList(day, day.plusDays(1), day.plusDays(29))));
        // Map.of is immutable; the TreeMap copy orders the notes by date.
        storage().setNotes(new TreeMap<>(Map.of(day, "cramps", day.plusDays(12), "headache")));
        storage().setIntimacies(new TreeSet<>(Arrays.asList(day.plusDays(3))));
        storage().setFeature(TrackedItem.CYCLE_DAY, true);
        storage().setCycleLength(31);
        storage().setMenstruationLength(6);

        PreferenceStorage reloaded = reload();
        assertEquals(new TreeSet<>(Arrays.asList(day, day.plusDays(1), day.plusDays(29))), reloaded.getPeriods());
        assertEquals(new TreeMap<>(Map.of(day, "cramps", day.plusDays(12), "headache")), reloaded.getNotes());
        assertEquals(new TreeSet<>(Arrays.asList(day.plusDays(3))), reloaded.getIntimacies());
        assertTrue(reloaded.isFeatureEnabled(TrackedItem.CYCLE_DAY));
        assertEquals(31, reloaded.getCycleLength());
        assertEquals(6, reloaded.getMenstruationLength());

        // The raw write replaces the whole features value. Keys missing from it read back with
        // their defaults: INTIMACY true, and CYCLE_DAY false even though it was enabled above.
        prefs("storage").edit().putString("features", "{\"FERTILITY\":false}").commit();
        assertEquals(Map.of(TrackedItem.FERTILITY, false, TrackedItem.INTIMACY, true, TrackedItem.CYCLE_DAY, false),
                reload().getFeatures());
    }

    @Test
    public void legacyDataIsMigratedIntoAnEmptyStore() throws Exception {
        LocalDate first = today().minusDays(60);
        // Legacy dates are JSON arrays and objects keyed by epoch milliseconds at noon of each
        // day, and each must read back as the same LocalDate.
        prefs("appData").edit()
                .putString("dates", "[" + noon(first) + "," + noon(first.plusDays(1)) + "]")
                .putString("notes", "{\"" + noon(first) + "\":\"old note\"}")
                .putString("intimacies", "[" + noon(first.plusDays(5)) + "]")
                .putBoolean("notificationEnabled", false)
                .putInt("cycleLength", 30)
                .commit();
        SharedPreferences store = prefs("storage");
        // The new store is emptied so that migration finds it empty; commit() writes synchronously
        // before the reload.
        store.edit().clear().commit();

        PreferenceStorage migrated = reload();
        assertEquals(new TreeSet<>(Arrays.asList(first, first.plusDays(1))), migrated.getPeriods());
        assertEquals(new TreeMap<>(Map.of(first, "old note")), migrated.getNotes());
        assertEquals(new TreeSet<>(Arrays.asList(first.plusDays(5))), migrated.getIntimacies());
        assertEquals(30, migrated.getCycleLength());
        // The one legacy notificationEnabled flag turns off both the period and the period-delay
        // notifications.
        assertFalse(migrated.isNotificationPeriodEnabled());
        assertFalse(migrated.isNotificationPeriodDelayEnabled());
        // Legacy key names are not copied into the new store.
        assertFalse(store.contains("notificationEnabled"));
        assertFalse(store.contains("dates"));
        // A further reload still sees the periods, so the migrated data was written back and not
        // only held in memory.
        assertEquals(new TreeSet<>(Arrays.asList(first, first.plusDays(1))), reload().getPeriods());
    }

    @Test
    public void backupMapLeavesOutIdentityAndSecurityValues() {
        storage().setPinNumber("1234");
        storage().setSecurityQuestion("pet");
        storage().setSecurityAnswer("rex");
        storage().setCycleLength(30);
        Map<String, ?> all = storage().getAllPreferences();
        assertEquals(30, all.get("cycleLength"));
        for (String key : Arrays.asList("userId", "pinNumber", "securityQuestion", "securityAnswer", "firstRun",
                "initialLanguage")) {
            assertFalse(key, all.containsKey(key));
        }
        // The PIN is only kept out of the backup map; it is still stored.
        assertTrue(prefs("storage").contains("pinNumber"));
    }

    @Test
    public void unsupportedDeviceLanguageFallsBackToEnglish() throws Exception {
        Locale original = Locale.getDefault();
        try {
            // Finnish is unsupported, so "en" is stored as the initial language, and both the JVM
            // default and the application's configuration switch to Locale.US.
            assertEquals("en", initialLanguageWithDeviceLocale(new Locale("fi", "FI")));
            assertEquals(Locale.US, Locale.getDefault());
            assertEquals(Locale.US, app().getResources().getConfiguration().locale);

            // German is supported, so the device locale is kept.
            initialLanguageWithDeviceLocale(Locale.GERMANY);
            assertEquals(Locale.GERMANY, Locale.getDefault());
        } finally {
            // Locale.setDefault is global to the JVM, so the original is restored even when an
            // assertion fails.
            Locale.setDefault(original);
        }
    }

    /** Starts the locale check as the application does, with no initial language stored yet. */
    private static String initialLanguageWithDeviceLocale(Locale device) throws Exception {
        prefs("storage").edit().remove("initialLanguage").commit();
        // Dropping both singletons makes getInstance build fresh objects that see the new default
        // locale and the removed initialLanguage key.
        setStatic(PreferenceStorage.class, "instance", null);
        setStatic(LocaleManager.class, "instance", null);
        Locale.setDefault(device);
        LocaleManager.getInstance(app()).ensureSupportedLocale();
        return storage().getInitialLanguage();
    }

    private static PreferenceStorage reload() throws Exception {
        setStatic(PreferenceStorage.class, "instance", null);
        return storage();
    }

    private static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static long noon(LocalDate day) {
        // Noon of the day in the default time zone, in milliseconds, matching the form the legacy
        // test data uses.
        return day.toDateTimeAtStartOfDay().plusHours(12).getMillis();
    }
}
