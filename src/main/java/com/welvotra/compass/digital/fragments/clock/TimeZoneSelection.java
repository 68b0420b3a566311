/*
 * Reads and writes go straight to AppSettings with no cached copy, so the clock's next tick sees a
 * new choice.
 */
package com.welvotra.compass.digital.fragments.clock;

import settings.AppSettings;

/**
 * The time zone chosen in the clock page's list, kept in the settings store.
 */
public final class TimeZoneSelection {

    private TimeZoneSelection() {
    }

    /** The chosen zone id, or "" while none is chosen. */
    public static String getSelectedZone() {
        return AppSettings.getSelectedTimeZone();
    }

    public static void setSelectedZone(String zoneId) {
        AppSettings.setSelectedTimeZone(zoneId);
    }

    /** The chosen row's position in the list as it was shown. */
    public static void setPosition(int position) {
        AppSettings.setTimeZonePosition(position);
    }
}
