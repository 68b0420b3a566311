/*
 * Reads and writes the app's settings through the SharedPreferences held by
 * PreferenceStore.INSTANCE, with one typed getter and setter per key. Every write goes through
 * edit().apply(), which updates the in-memory values at once and saves to disk in the background.
 * A get right after a set therefore sees the new value. The weather caches store each response as
 * raw JSON, plus a companion "_time" key holding the save time. A missing cache reads as an empty
 * string with a time of 0.
 */
package settings;

import android.content.SharedPreferences;

/**
 * Typed access to the stored settings and the weather caches. The defaults are the first
 * choice of each unit dialog.
 */
public final class AppSettings {

    private AppSettings() {
    }

    /**
     * Every accessor fetches the preferences through this one call rather than holding them in a
     * field.
     */
    private static SharedPreferences prefs() {
        return PreferenceStore.INSTANCE.getPreferences();
    }

    private static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    private static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getTemperatureUnit() {
        // Units are stored as plain strings: whatever text a setter receives is stored and read
        // back unchanged, and the default applies only while the key is absent.
        return getString("temperature_unit", "°C");
    }

    public static void setTemperatureUnit(String unit) {
        putString("temperature_unit", unit);
    }

    public static boolean isTemperatureInteger() {
        return getBoolean("temperature_integer", false);
    }

    public static void setTemperatureInteger(boolean integer) {
        putBoolean("temperature_integer", integer);
    }

    public static String getLengthUnit() {
        return getString("length_unit", "km");
    }

    public static void setLengthUnit(String unit) {
        putString("length_unit", unit);
    }

    public static String getAreaUnit() {
        return getString("area_unit", "km2");
    }

    public static void setAreaUnit(String unit) {
        putString("area_unit", unit);
    }

    public static String getWindSpeedUnit() {
        return getString("wind_speed_unit", "m/s");
    }

    public static void setWindSpeedUnit(String unit) {
        putString("wind_speed_unit", unit);
    }

    public static String getPressureUnit() {
        return getString("pressure_unit", "hPa");
    }

    public static void setPressureUnit(String unit) {
        putString("pressure_unit", unit);
    }

    public static String getPrecipitationUnit() {
        return getString("precipitation_unit", "mm");
    }

    public static void setPrecipitationUnit(String unit) {
        putString("precipitation_unit", unit);
    }

    public static int getDateFormatIndex() {
        // Stored as an int index, 0 until first written.
        return prefs().getInt("date_format_index", 0);
    }

    public static void setDateFormatIndex(int index) {
        prefs().edit().putInt("date_format_index", index).apply();
    }

    /** "" (none), "arrow" or "abbr". */
    public static String getWindDirectionFormat() {
        return getString("wind_direction_format", "");
    }

    public static void setWindDirectionFormat(String format) {
        putString("wind_direction_format", format);
    }

    /** The clock page's time zone id, "" until one is chosen. */
    public static String getSelectedTimeZone() {
        return getString("time_zone", "");
    }

    public static void setSelectedTimeZone(String zoneId) {
        putString("time_zone", zoneId);
    }

    public static void setTimeZonePosition(int position) {
        prefs().edit().putInt("time_zone_position", position).apply();
    }

    /** The app's language code, "" for the system's. */
    public static String getLanguage() {
        // LanguageHelper treats this empty default as the device's language.
        return getString("language", "");
    }

    public static void setLanguage(String code) {
        putString("language", code);
    }

    public static boolean isRotationEnabled() {
        return getBoolean("rotation_enabled", false);
    }

    public static void setRotationEnabled(boolean enabled) {
        putBoolean("rotation_enabled", enabled);
    }

    public static boolean isPro() {
        // Defaults to false, so a fresh install counts as not pro until setPro(true) is called.
        return getBoolean("pro", false);
    }

    public static void setPro(boolean pro) {
        putBoolean("pro", pro);
    }

    /** The rating prompt's flag: setShowRate(false) turns the prompt off for good. */
    public static boolean isInterstitialAllowed() {
        // Reads the show_rate key, the same one setShowRate writes; true on a fresh install.
        return getBoolean("show_rate", true);
    }

    public static void setShowRate(boolean show) {
        putBoolean("show_rate", show);
    }

    public static long getInterstitialCounter() {
        // A long counter, 0 until first written. Nothing here increments it: the value is whatever
        // the caller last set.
        return prefs().getLong("interstitial_counter", 0L);
    }

    public static void setInterstitialCounter(long count) {
        prefs().edit().putLong("interstitial_counter", count).apply();
    }

    // The weather caches: the raw JSON of each request, and when it was saved.

    private static void saveJson(String key, String json) {
        // The JSON and its timestamp go through one editor, so they are applied together and a
        // saved time always belongs to the JSON under the same key. Example: saveJson("cache_uvi",
        // json) writes cache_uvi and cache_uvi_time.
        prefs().edit().putString(key, json).putLong(key + "_time", System.currentTimeMillis()).apply();
    }

    public static long getSavedTime(String cacheKey) {
        // Takes the cache key constant, not the "_time" key; 0 means that cache was never saved.
        return prefs().getLong(cacheKey + "_time", 0L);
    }

    public static void saveForecastJson(String json) {
        saveJson(CACHE_FORECAST, json);
    }

    public static String getCachedForecast() {
        // Returns an empty string rather than null when nothing is cached, and the same holds for
        // the other cache getters.
        return getString(CACHE_FORECAST, "");
    }

    public static void saveUviJson(String json) {
        saveJson(CACHE_UVI, json);
    }

    public static String getCachedUvi() {
        return getString(CACHE_UVI, "");
    }

    public static void saveWeatherJson(String json) {
        saveJson(CACHE_WEATHER, json);
    }

    public static String getCachedWeather() {
        return getString(CACHE_WEATHER, "");
    }

    public static void saveDarkSkyForecast(String json) {
        // The two Dark Sky responses are cached under separate keys, so saving one leaves the
        // other's JSON and time untouched.
        saveJson(CACHE_DARK_SKY_FORECAST, json);
    }

    public static String getCachedDarkSkyForecast() {
        return getString(CACHE_DARK_SKY_FORECAST, "");
    }

    public static void saveDarkSkyDaily(String json) {
        saveJson(CACHE_DARK_SKY_DAILY, json);
    }

    public static String getCachedDarkSkyDaily() {
        return getString(CACHE_DARK_SKY_DAILY, "");
    }

    /**
     * These names are also the stored preference keys; renaming one orphans whatever is already
     * saved under the old name.
     */
    public static final String CACHE_FORECAST = "cache_forecast";
    public static final String CACHE_UVI = "cache_uvi";
    public static final String CACHE_WEATHER = "cache_weather";
    public static final String CACHE_DARK_SKY_FORECAST = "cache_dark_sky_forecast";
    public static final String CACHE_DARK_SKY_DAILY = "cache_dark_sky_daily";
}
