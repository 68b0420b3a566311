/*
 * Resolves the app's locale from the stored language code, falling back to the device's first
 * locale when the code is empty, and pushes it into contexts. setLanguage stores the code and
 * recreates the activity, whose attach then goes through wrap. wrap sets the JVM default locale,
 * updates the application's resources and returns a base context configured for the locale. The
 * static applied field lets wrap tell a one-time return to the device language from the steady
 * state where nothing was ever chosen.
 */
package com.welvotra.compass.digital.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import settings.AppSettings;

/**
 * The app's language: the one chosen in Settings, or the device's while none is chosen.
 */
public final class LanguageHelper {

    /** The chosen language last applied, null while the device's is in use. */
    private static Locale applied;

    private LanguageHelper() {
    }

    /** The chosen language code, or the device's when none is chosen. */
    public static String getLanguage() {
        return getLocale().getLanguage();
    }

    private static Locale getLocale() {
        String code = AppSettings.getLanguage();
        // Example: code "de" gives new Locale("de"); code "" reads the system configuration, not
        // the app's, so an earlier in-app override does not leak back in.
        return code.isEmpty() ? Resources.getSystem().getConfiguration().getLocales().get(0) : new Locale(code);
    }

    /** Stores the choice ("" for the device's language) and recreates the activity in it. */
    public static void setLanguage(Activity activity, String code) {
        AppSettings.setLanguage(code);
        activity.recreate();
    }

    /**
     * Applies the app's language as each activity attaches: the default locale, the application's
     * resources, and the activity's own base context, which is returned.
     */
    @SuppressWarnings("deprecation")
    public static Context wrap(Context base) {
        // Untouched until a language is chosen; back to the device's once, when it is unchosen.
        if (AppSettings.getLanguage().isEmpty() && applied == null) {
            return base;
        }
        Locale locale = getLocale();
        // Recording null when the code is empty makes the next wrap with no choice return base
        // untouched, so the reset to the device locale happens once.
        applied = AppSettings.getLanguage().isEmpty() ? null : locale;
        Locale.setDefault(locale);
        Resources appResources = base.getApplicationContext().getResources();
        // The application's resources are updated as well, so strings read through the application
        // context come out in the same language as the activity's.
        appResources.updateConfiguration(withLocale(appResources, locale), appResources.getDisplayMetrics());
        return base.createConfigurationContext(withLocale(base.getResources(), locale));
    }

    private static Configuration withLocale(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        return config;
    }
}
