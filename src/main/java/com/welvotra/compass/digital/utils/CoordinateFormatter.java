/*
 * Formats a latitude/longitude pair as degrees-minutes-seconds or degrees-decimal-minutes text,
 * with latitude in element 0 and longitude in element 1, and reads and writes strings in the app's
 * private preferences file. If formatting throws, both formatters return a single element holding
 * both values in decimal degrees, so callers must check the array length.
 */
package com.welvotra.compass.digital.utils;

import android.content.Context;

public class CoordinateFormatter {

  public static String[] formatDegreesMinutesSeconds(double lat, double lng) {
    String[] formattedValue = new String[2];
    try {
      double decimalDegrees = lat;
      // Rounding to whole seconds first, then integer division that truncates toward zero, gives
      // signed degrees with non-negative minutes and seconds. For example, -33.8688 rounds to
      // -121928 s, giving degrees -33 and a remainder of 3128 s, which is 52 minutes and 8
      // seconds, printed as 33°52'8 S. Seconds are not zero-padded.
      int seconds = (int) Math.round(decimalDegrees * 3600);
      int degrees = seconds / 3600;
      seconds = Math.abs(seconds % 3600);
      int minutes = seconds / 60;
      seconds = seconds % 60;
      int secondsForLng;
      secondsForLng = (int) Math.round(lng * 3600);
      int degreesforlng = secondsForLng / 3600;
      secondsForLng = Math.abs(secondsForLng % 3600);
      int minutesforlng = secondsForLng / 60;
      secondsForLng = secondsForLng % 60;
      // The hemisphere letter comes from the raw value, so -0.0001, which rounds to 0 seconds,
      // prints 0°0'0 S.
      String latStr = lat >= 0 ? "N" : "S";
      String lngStr = lng >= 0 ? "E" : "W";
      formattedValue[0] =
          Math.abs(degrees) + "°" + minutes + "'" + seconds + " " + latStr;
      formattedValue[1] =
          Math.abs(degreesforlng)
              + "°"
              + minutesforlng
              + "'"
              + secondsForLng
              + " "
              + lngStr;

    } catch (Exception e) {
      String latString = String.format("%8.5f", lat);
      String lngString = String.format("%8.5f", lng);
      formattedValue = new String[1];
      formattedValue[0] = String.format("%s  %s", latString, lngString);
    }
    return formattedValue;
  }

  /**
   * Minutes come from the rounded whole seconds, so precision is 1/60 of a minute. For example,
   * 12.5125 gives 12°30.750 N. The default locale decides the decimal separator.
   */
  public static String[] formatDecimalMinutes(double lat, double lng) {
    String[] formattedValue = new String[2];
    try {
      double decimalDegrees = lat;
      int seconds = (int) Math.round(decimalDegrees * 3600);
      int degrees = seconds / 3600;
      seconds = Math.abs(seconds % 3600);
      float minutes = seconds / 60f;
      int secondsForLng;
      secondsForLng = (int) Math.round(lng * 3600);
      int degreesforlng = secondsForLng / 3600;
      secondsForLng = Math.abs(secondsForLng % 3600);
      float minutesforlng = secondsForLng / 60f;

      formattedValue[0] =
          Math.abs(degrees) + "°" + String.format("%.3f", minutes) + " " + (lat >= 0 ? "N" : "S");
      formattedValue[1] =
          Math.abs(degreesforlng) + "°" + String.format("%.3f", minutesforlng) + " " + (lng >= 0 ? "E" : "W");

    } catch (Exception e) {
      String latString = String.format("%8.5f", lat);
      String lngString = String.format("%8.5f", lng);
      formattedValue = new String[1];
      formattedValue[0] = String.format("%s  %s", latString, lngString);
    }
    return formattedValue;
  }


  public static String loadStringPreference(Context context, String key) {
    // A missing key reads as an empty string.
    return context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE)
            .getString(key, "");
  }

  public static void saveStringPreference(
          Context context,
          String key,
          String value) {
    // commit() writes synchronously on the calling thread, so this blocks until the preferences
    // file is written.
    context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(key, value)
            .commit();
  }
}
