/*
 * The latitude and longitude formatters take the hemisphere letter from the sign, and formatDms
 * then works on the absolute value.
 */
package com.welvotra.compass.digital.utils;

import android.content.res.Resources;

import java.util.Locale;

/**
 * Formats coordinates in degrees, minutes and seconds with their hemisphere letter, converts
 * metres to feet and names a heading's direction.
 */
public class CompassUtils {

    /** For example, 48.8583 gives 48°51'30"N. */
    public static String formatLatitude(double latitude) {
        return formatDms(latitude, latitude >= 0 ? "N" : "S");
    }

    /** For example, -2.2945 gives 2°17'40"W. */
    public static String formatLongitude(double longitude) {
        return formatDms(longitude, longitude >= 0 ? "E" : "W");
    }

    private static String formatDms(double value, String hemisphere) {
        // Rounded to whole seconds first, so 60 seconds carry into the minutes.
        long seconds = Math.round(Math.abs(value) * 3600);
        // Locale.US keeps the digits Western. For example, 48.8583° is 175890 s, which gives 48°
        // with 3090 s left, so 51' and 30"; 10.9999999 rounds to 39600 s, which gives 11°00'00".
        return String.format(Locale.US, "%d°%02d'%02d\"%s", seconds / 3600, seconds % 3600 / 60, seconds % 60, hemisphere);
    }

    public static double metersToFeet(double meters) {
        // This is feet per metre, so 100 m gives 328.084 ft.
        return meters * 3.28084;
    }

    /** The eight-point direction word of a heading in degrees, N for 338 to 22. */
    public static String getDirection(int degrees) {
        return GeoFormatter.getCardinalDirection(degrees);
    }

    public static float dpToPx(float dp) {
        // This uses the system display metrics, not a context's, so a density of 2 turns 8 dp into
        // 16 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
