/*
 * Keeps one shared in-memory copy of the app's saved settings and records, backed by the
 * SharedPreferences file named storage. getInstance creates it on first use, and loadAll reads
 * every value, using defaults for missing keys and empty collections when stored JSON cannot be
 * read. Setters write their value back with apply(), and most also update the cached field. Many
 * setters then call notifyListeners, which runs onStorageChanged on each registered
 * StorageListener on the calling thread. Collections are stored as JSON strings through Jackson,
 * and single dates as text from DateConverter.
 */
package com.veldavan.calendarbp.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Random;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.joda.time.LocalDate;

public class PreferenceStorage {

    /**
     * Created once by getInstance and never replaced; loadAll writes through it, so it must be
     * assigned first.
     */
    private static PreferenceStorage instance;
    private LocalDate lastNotificationDate;
    /**
     * Set in loadAll; every persist method and getAllPreferences need loadAll to have run.
     */
    private SharedPreferences prefs;
    private int cycleLength;
    private int menstruationLength;
    private NavigableSet<LocalDate> periods;
    private SortedMap<LocalDate, String> notes;
    private SortedSet<LocalDate> intimacies;
    private SortedMap<TrackedItem, Boolean> features;
    private boolean notificationPeriodEnabled;
    private boolean notificationFertilityEnabled;
    private boolean notificationOvulationEnabled;
    private boolean firstRun;
    private String initialLanguage;
    private LocalDate lastRateAppDialogDate;
    /**
     * Listeners are notified in list order; adding the same listener twice makes it run twice, and
     * removeListener drops one copy per call.
     */
    private List<StorageListener> listeners = new ArrayList<>();
    private boolean settingsConfigured;
    private boolean isUserRatedApp;
    private boolean notificationPeriodDelayEnabled;
    private int rateAppDialogShownTimes;
    private String pinNumber;
    private String securityQuestion;
    private String securityAnswer;
    /**
     * Used only by loadAll to open the preferences file.
     */
    private Context context;
    private String userId;

    private PreferenceStorage(Context context) {
        this.context = context;
    }

    /**
     * Builds the instance lazily and loads all values; later calls return the same object whatever
     * context they pass.
     */
    public static PreferenceStorage getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStorage(context);
            // Runs after the assignment above because loadAll fills instance rather than this.
            instance.loadAll();
        }
        return instance;
    }

    // All stored preferences except the user id, first-run flag, language and security values
    public Map<String, ?> getAllPreferences() {
        // When this map is fed back to putAll, the keys removed here are left as they are.
        final Map<String, ?> all = prefs.getAll();
        all.remove("userId");
        all.remove("firstRun");
        all.remove("initialLanguage");
        all.remove("pinNumber");
        all.remove("securityQuestion");
        all.remove("securityAnswer");
        return all;
    }

    /**
     * Writes each supported value under its key, then reloads every field and notifies listeners.
     */
    public void putAll(Map<String, ?> data) {
        final SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            final Object value = entry.getValue();
            final String key = entry.getKey();
            // Only Boolean, Float, Integer, Long and String values are written; any other type,
            // and null, is skipped without error.
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            }
        }
        // apply() updates the in-memory preferences at once and writes to disk later, so loadAll
        // next reads the new values.
        editor.apply();
        // Replaces every cached field with fresh objects; collections taken earlier from the
        // getters keep their old contents.
        loadAll();
        notifyListeners();
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the live set; changing it saves nothing until setPeriods is called.
     */
    public NavigableSet<LocalDate> getPeriods() {
        return periods;
    }

    public void setPeriods(NavigableSet<LocalDate> periods) {
        this.periods = periods;
        persistPeriods();
        notifyListeners();
    }

    /**
     * Returns the live map, which TimelineData reads directly; edits are saved only through
     * setNotes.
     */
    public SortedMap<LocalDate, String> getNotes() {
        return notes;
    }

    /**
     * Saves before notifying, so listeners such as the timeline read the new notes.
     */
    public void setNotes(SortedMap<LocalDate, String> notes) {
        this.notes = notes;
        persistNotes();
        notifyListeners();
    }

    /**
     * Live set, like getPeriods; it is saved only through setIntimacies.
     */
    public SortedSet<LocalDate> getIntimacies() {
        return intimacies;
    }

    public void setIntimacies(SortedSet<LocalDate> intimacies) {
        this.intimacies = intimacies;
        persistIntimacies();
        notifyListeners();
    }

    /**
     * Live map; setFeature edits it in place.
     */
    public SortedMap<TrackedItem, Boolean> getFeatures() {
        return features;
    }

    public void setFeatures(SortedMap<TrackedItem, Boolean> features) {
        this.features = features;
        persistFeatures();
        notifyListeners();
    }

    /**
     * The item must be a key in features: for a missing key get returns null, and unboxing that to
     * boolean throws NullPointerException.
     */
    public boolean isFeatureEnabled(TrackedItem item) {
        return features.get(item);
    }

    /**
     * Changes the live map, then saves it through setFeatures, which also notifies listeners.
     */
    public void setFeature(TrackedItem item, Boolean enabled) {
        features.put(item, enabled);
        setFeatures(features);
        notifyListeners();
    }

    public int getCycleLength() {
        return cycleLength;
    }

    /**
     * Like the collection setters, this persists the value before notifying listeners.
     */
    public void setCycleLength(int cycleLength) {
        this.cycleLength = cycleLength;
        persistCycleLength();
        notifyListeners();
    }

    public int getMenstruationLength() {
        return menstruationLength;
    }

    public void setMenstruationLength(int menstruationLength) {
        this.menstruationLength = menstruationLength;
        persistMenstruationLength();
        notifyListeners();
    }

    public boolean isNotificationPeriodEnabled() {
        return notificationPeriodEnabled;
    }

    /**
     * Saved without notifying listeners, like the other notification flags.
     */
    public void setNotificationPeriodEnabled(boolean notificationPeriodEnabled) {
        this.notificationPeriodEnabled = notificationPeriodEnabled;
        prefs.edit().putBoolean("notificationPeriodEnabled", notificationPeriodEnabled).apply();
    }

    public boolean isNotificationPeriodDelayEnabled() {
        return notificationPeriodDelayEnabled;
    }

    public void setNotificationPeriodDelayEnabled(boolean notificationPeriodDelayEnabled) {
        this.notificationPeriodDelayEnabled = notificationPeriodDelayEnabled;
        prefs.edit().putBoolean("notificationPeriodDelayEnabled", notificationPeriodDelayEnabled).apply();
    }

    public boolean isNotificationFertilityEnabled() {
        return notificationFertilityEnabled;
    }

    public void setNotificationFertilityEnabled(boolean notificationFertilityEnabled) {
        this.notificationFertilityEnabled = notificationFertilityEnabled;
        prefs.edit().putBoolean("notificationFertilityEnabled", notificationFertilityEnabled).apply();
    }

    public boolean isNotificationOvulationEnabled() {
        return notificationOvulationEnabled;
    }

    public void setNotificationOvulationEnabled(boolean notificationOvulationEnabled) {
        this.notificationOvulationEnabled = notificationOvulationEnabled;
        prefs.edit().putBoolean("notificationOvulationEnabled", notificationOvulationEnabled).apply();
    }

    public LocalDate getLastNotificationDate() {
        return lastNotificationDate;
    }

    /**
     * Stored as text from DateConverter; listeners are not told.
     */
    public void setLastNotificationDate(LocalDate lastNotificationDate) {
        this.lastNotificationDate = lastNotificationDate;
        persistLastNotificationDate();
    }

    public LocalDate getLastRateAppDialogDate() {
        return lastRateAppDialogDate;
    }

    public void setLastRateAppDialogDate(LocalDate lastRateAppDialogDate) {
        this.lastRateAppDialogDate = lastRateAppDialogDate;
        persistLastRateAppDialogDate();
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    /**
     * Only the stored flag changes; isFirstRun keeps returning the value read by loadAll until the
     * next reload.
     */
    public void setFirstRun(boolean firstRun) {
        prefs.edit().putBoolean("firstRun", firstRun).apply();
    }

    public String getInitialLanguage() {
        return initialLanguage;
    }

    /**
     * Its key is among those that getAllPreferences leaves out.
     */
    public void setInitialLanguage(String initialLanguage) {
        this.initialLanguage = initialLanguage;
        prefs.edit().putString("initialLanguage", initialLanguage).apply();
    }

    public boolean isSettingsConfigured() {
        return settingsConfigured;
    }

    /**
     * Notifies listeners after saving, while the notification, rating and language setters do not.
     */
    public void setSettingsConfigured(boolean settingsConfigured) {
        this.settingsConfigured = settingsConfigured;
        persistSettingsConfigured();
        notifyListeners();
    }

    public boolean isUserRatedApp() {
        return isUserRatedApp;
    }

    public void setUserRatedApp(boolean userRatedApp) {
        isUserRatedApp = userRatedApp;
        prefs.edit().putBoolean("isUserRatedApp", isUserRatedApp).apply();
    }

    public String getPinNumber() {
        return pinNumber;
    }

    /**
     * Unlike the security question and answer setters, this one notifies listeners.
     */
    public void setPinNumber(String pinNumber) {
        this.pinNumber = pinNumber;
        prefs.edit().putString("pinNumber", pinNumber).apply();
        notifyListeners();
    }

    public String getSecurityQuestion() {
        return securityQuestion;
    }

    public void setSecurityQuestion(String securityQuestion) {
        this.securityQuestion = securityQuestion;
        prefs.edit().putString("securityQuestion", securityQuestion).apply();
    }

    public String getSecurityAnswer() {
        return securityAnswer;
    }

    public void setSecurityAnswer(String securityAnswer) {
        this.securityAnswer = securityAnswer;
        prefs.edit().putString("securityAnswer", securityAnswer).apply();
    }

    public int getRateAppDialogShownTimes() {
        return rateAppDialogShownTimes;
    }

    public void setRateAppDialogShownTimes(int rateAppDialogShownTimes) {
        this.rateAppDialogShownTimes = rateAppDialogShownTimes;
        prefs.edit().putInt("rateAppDialogShownTimes", rateAppDialogShownTimes).apply();
    }

    public void addListener(StorageListener listener) {
        listeners.add(listener);
    }

    public void removeListener(StorageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called after persisting, so listeners see the saved values.
     */
    private void notifyListeners() {
        for (StorageListener listener : listeners) {
            listener.onStorageChanged();
        }
    }

    //-----------------------------------
    //             Persistence
    //-----------------------------------

    private void persistMenstruationLength() {
        prefs.edit().putInt("menstruationLength", menstruationLength).apply();
    }

    private void persistLastNotificationDate() {
        prefs.edit().putString("lastNotificationDate", DateConverter.formatDate(lastNotificationDate)).apply();
    }

    private void persistLastRateAppDialogDate() {
        prefs.edit().putString("lastRateAppDialogDate", DateConverter.formatDate(lastRateAppDialogDate)).apply();
    }

    private void persistSettingsConfigured() {
        prefs.edit().putBoolean("settingsConfigured", settingsConfigured).apply();
    }

    private void persistUserId() {
        prefs.edit().putString("userId", userId).apply();
    }

    /**
     * Opens the private storage file, then fills every field, using defaults for keys that are
     * missing.
     */
    private void loadAll() {
        SharedPreferences prefs = context.getSharedPreferences("storage", Context.MODE_PRIVATE);
        // Called before any field is read from prefs, while the three SettingsMigrator calls at
        // the end see fully loaded fields.
        SettingsMigrator.copyLegacyPreferences(context, prefs);
        // Assigned before persistUserId below, which writes through prefs.
        instance.prefs = prefs;
        instance.userId = prefs.getString("userId", null);
        // A missing id is generated once and saved, so later loads read the same value.
        if (instance.userId == null) {
            instance.userId = generateUserId();
            instance.persistUserId();
        }
        instance.periods = readPeriods(prefs);
        instance.notes = readNotes(prefs);
        instance.intimacies = readIntimacies(prefs);
        instance.features = readFeatures(prefs);
        instance.cycleLength = prefs.getInt("cycleLength", 28);
        instance.menstruationLength = prefs.getInt("menstruationLength", 4);
        instance.lastRateAppDialogDate = readDate(prefs, "lastRateAppDialogDate", "");
        instance.lastNotificationDate = readDate(prefs, "lastNotificationDate", "01-01-1900");
        instance.notificationPeriodEnabled = prefs.getBoolean("notificationPeriodEnabled", true);
        instance.notificationPeriodDelayEnabled = prefs.getBoolean("notificationPeriodDelayEnabled", true);
        instance.notificationFertilityEnabled = prefs.getBoolean("notificationFertilityEnabled", false);
        instance.notificationOvulationEnabled = prefs.getBoolean("notificationOvulationEnabled", false);
        instance.firstRun = prefs.getBoolean("firstRun", true);
        instance.settingsConfigured = prefs.getBoolean("settingsConfigured", false);
        instance.isUserRatedApp = prefs.getBoolean("isUserRatedApp", false);
        instance.rateAppDialogShownTimes = prefs.getInt("rateAppDialogShownTimes", 0);
        instance.initialLanguage = prefs.getString("initialLanguage", null);
        instance.pinNumber = prefs.getString("pinNumber", null);
        instance.securityQuestion = prefs.getString("securityQuestion", null);
        instance.securityAnswer = prefs.getString("securityAnswer", null);
        SettingsMigrator.migrateLegacyData(instance, prefs);
        SettingsMigrator.migrateNotificationSetting(instance, prefs);
        // addDefaultTrackedItems runs after readFeatures, so it sees the loaded map or the empty
        // fallback.
        SettingsMigrator.addDefaultTrackedItems(instance);
    }

    /**
     * Any exception from parsing gives null instead of propagating.
     */
    private static LocalDate readDate(SharedPreferences prefs, String key, String defaultValue) {
        LocalDate lastNotificationDate = null;
        try {
            lastNotificationDate = DateConverter.parseDate(prefs.getString(key, defaultValue));
        } catch (Exception ignored) {
        }
        return lastNotificationDate;
    }

    // 20 random lowercase letters
    private static String generateUserId() {
        Random r = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            // nextInt(26) gives 0 to 25, so adding 'a' yields 'a' to 'z'; for example, 2 gives
            // 'c'.
            sb.append((char) (r.nextInt(26) + 'a'));
        }
        return sb.toString();
    }

    /**
     * Reads a JSON array of date strings; any read or parse failure gives an empty set rather than
     * an error.
     */
    private static NavigableSet<LocalDate> readPeriods(SharedPreferences prefs) {
        // The default "[]" is used when the key is absent and parses to an empty set.
        String json = prefs.getString("periods", "[]");
        NavigableSet<LocalDate> periods;
        try {
            TreeSet<String> values = new ObjectMapper().readValue(json, new TypeReference<TreeSet<String>>() {
            });
            periods = DateConverter.parseDates(values);
        } catch (Exception e) {
            periods = new TreeSet<>();
        }
        return periods;
    }

    private static SortedMap<LocalDate, String> readNotes(SharedPreferences prefs) {
        // With no stored notes, the default "[]" is a JSON array rather than an object, so Jackson
        // fails and the catch supplies an empty TreeMap.
        String json = prefs.getString("notes", "[]");
        SortedMap<LocalDate, String> notes;
        try {
            TreeMap<String, String> values = new ObjectMapper().readValue(json, new TypeReference<TreeMap<String, String>>() {
            });
            notes = DateConverter.parseNotes(values);
        } catch (Exception e) {
            notes = new TreeMap<>();
        }
        return notes;
    }

    /**
     * Same format and fallback as readPeriods, returned through the SortedSet type.
     */
    private static SortedSet<LocalDate> readIntimacies(SharedPreferences prefs) {
        String json = prefs.getString("intimacies", "[]");
        NavigableSet<LocalDate> intimacyDates;
        try {
            TreeSet<String> values = new ObjectMapper().readValue(json, new TypeReference<TreeSet<String>>() {
            });
            intimacyDates = DateConverter.parseDates(values);
        } catch (Exception e) {
            intimacyDates = new TreeSet<>();
        }
        return intimacyDates;
    }

    /**
     * Unlike the date collections, keys are read straight into TrackedItem with no DateConverter
     * step; any failure, including the default "[]" array, gives an empty TreeMap.
     */
    private static SortedMap<TrackedItem, Boolean> readFeatures(SharedPreferences prefs) {
        String json = prefs.getString("features", "[]");
        SortedMap<TrackedItem, Boolean> features;
        try {
            features = new ObjectMapper().readValue(json, new TypeReference<SortedMap<TrackedItem, Boolean>>() {
            });
        } catch (Exception e) {
            features = new TreeMap<>();
        }
        return features;
    }

    private void persistCycleLength() {
        prefs.edit().putInt("cycleLength", cycleLength).apply();
    }

    /**
     * Dates are turned into strings before writing, matching what readPeriods parses back.
     */
    private void persistPeriods() {
        // If serialization fails, nothing is written and the earlier stored JSON remains, while
        // the field already holds the new value.
        try {
            ObjectMapper mapper = new ObjectMapper();
            String json = mapper.writeValueAsString(DateConverter.formatDates(periods));
            prefs.edit().putString("periods", json).apply();
        } catch (JsonProcessingException ignored) {
        }
    }

    private void persistFeatures() {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String json = mapper.writeValueAsString(features);
            prefs.edit().putString("features", json).apply();
        } catch (JsonProcessingException ignored) {
        }
    }

    /**
     * Stored as a JSON object from date string to note text, the shape readNotes expects.
     */
    private void persistNotes() {
        try {
            ObjectMapper mapper = new ObjectMapper();
            Map<String, String> map = DateConverter.formatNotes(notes);
            String json = mapper.writeValueAsString(map);
            prefs.edit().putString("notes", json).apply();
        } catch (JsonProcessingException ignored) {

        }
    }

    /**
     * Same format as periods, under its own key.
     */
    private void persistIntimacies() {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String json = mapper.writeValueAsString(DateConverter.formatDates(intimacies));
            prefs.edit().putString("intimacies", json).apply();
        } catch (JsonProcessingException ignored) {
        }
    }
}
