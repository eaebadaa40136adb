package com.veldavan.calendarbp.services;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the context of the first getInstance call; contexts passed in later calls are ignored.
 */
public class LocaleManager {

    private static LocaleManager instance;
    private Locale locale;
    private Context context;
    private final PreferenceStorage preferences;

    // ISO 639-1 codes of the supported languages
    private List<String> supportedLanguages = Arrays.asList(new String[] {
            "cs", "de", "en", "es", "fr", "hu", "it", "ja", "ko", "lt",
            "nl", "pl", "pt", "ro", "ru", "sk", "tr", "uk", "vi", "zh"
    });

    private LocaleManager(Context context) {
        this.context = context;
        this.preferences = PreferenceStorage.getInstance(context);
        // Read once here. setLocale does not write this field, so getLocale and
        // isLanguageSupported keep reporting this first value.
        locale = Locale.getDefault();
    }

    public static LocaleManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocaleManager(context);
        }
        return instance;
    }

    /**
     * If a device language is supported by the application, then do not change it, otherwise
     * set English. Also stores the initial language if none is stored yet.
     */
    public void ensureSupportedLocale() {
        // Runs before the initial-language check. For an unsupported device language, the stored
        // initial language is therefore "en".
        if (!isLanguageSupported()) {
            setLocale(Locale.US);
        }
        if (preferences.getInitialLanguage() == null) {
            preferences.setInitialLanguage(getDeviceLanguage());
        }
    }

    /**
     * Whether the language is supported by the application.
     *
     * @return true if the application already has translation to this language, otherwise false
     */
    public boolean isLanguageSupported() {
        // Only the language part is compared, so for example pt_BR matches "pt".
        String language = locale.getLanguage();
        return supportedLanguages.contains(language);
    }

    public Locale getLocale() {
        return locale;
    }

    private void setLocale(Locale locale) {
        Configuration config = context.getResources().getConfiguration();
        // Both the JVM default and the resource configuration are set, so later
        // Locale.getDefault() calls and resource lookups agree.
        Locale.setDefault(locale);
        config.locale = locale;
        context.getResources().updateConfiguration(
                config, context.getResources().getDisplayMetrics()
        );
    }

    private String getDeviceLanguage() {
        Configuration config = context.getResources().getConfiguration();
        return config.locale.getLanguage();
    }
}
