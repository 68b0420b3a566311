/*
 * Turns angles into display text: a degrees-minutes-seconds string and a compass sector name.
 */
package com.welvotra.compass.digital.utils;

import java.util.Locale;

public class GeoFormatter {


    public static String formatDegreesMinutesSeconds(float degrees) {
        // The casts truncate toward zero; for 12.5 the degrees are 12, the remainder 0.5 gives 30
        // minutes, subtracting 30/60 leaves 0, and the result is 12°30'0.00". Locale.US keeps a
        // dot as the decimal separator.
        long deg = (long) degrees;
        float remainder = degrees - deg;
        long min = (long) (remainder * 60);
        remainder -= (min / 60.0F);
        float sec = remainder * 3600L;
        return String.format(Locale.US,"%d°%d'%.2f\"", deg, min, sec);
    }


    /**
     * Takes a bearing in degrees. Values from 0 up to 337.5 pick a sector, values from 337.5 on
     * give N, and values below 0 give "".
     */
    public static String getCardinalDirection(float bearing) {
        // N is the one sector split across both ends of the range; NaN fails every test and also
        // gives "".
        if ((bearing >= 0 && bearing < 22.5) || bearing >= 337.5) {
            return "N";
        } else if (bearing >= 22.5 && bearing < 67.5) {
            return "NE";
        } else if (bearing >= 67.5 && bearing < 112.5) {
            return "E";
        } else if (bearing >= 112.5 && bearing < 157.5) {
            return "SE";
        } else if (bearing >= 157.5 && bearing < 202.5) {
            return "S";
        } else if (bearing >= 202.5 && bearing < 247.5) {
            return "SW";
        } else if (bearing >= 247.5 && bearing < 292.5) {
            return "W";
        } else if (bearing >= 292.5 && bearing < 337.5) {
            return "NW";
        }
        return "";
    }



}
