/*
 * Checks CoordinateFormatter's two text forms of a latitude/longitude pair, each returned as a
 * two-element array with a hemisphere letter in place of the sign. It also checks the
 * string-preference round trip on the Robolectric application context.
 */
package com.welvotra.compass.digital.utils;

import static org.junit.Assert.*;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoordinateFormatterTest {

    /**
     * Even -0.00001, which shows all digits as zero, keeps its W, so the letter follows the sign
     * and not the rounded digits.
     */
    @Test
    public void degreesMinutesSecondsWithHemisphere() {
        // Worked example: 0.8688° is 52.128', and 0.128' is 7.68", shown as 8, so seconds are
        // rounded, not cut off. Likewise 0.2093° is 12.558', and 0.558' is 33.48", shown as 33.
        assertArrayEquals(new String[] {"33°52'8 S", "151°12'33 E"},
                CoordinateFormatter.formatDegreesMinutesSeconds(-33.8688, 151.2093));
        // Seconds round up into minutes and degrees instead of showing 60.
        assertArrayEquals(new String[] {"13°0'0 N", "0°0'0 W"},
                CoordinateFormatter.formatDegreesMinutesSeconds(12.99999, -0.00001));
    }

    @Test
    public void decimalMinutes() {
        // 0.5125° is 30.75', printed with three decimals as 30.750; -0.5 becomes 30.000 W.
        assertArrayEquals(new String[] {"12°30.750 N", "0°30.000 W"},
                CoordinateFormatter.formatDecimalMinutes(12.5125, -0.5));
        // Opposite hemispheres differ by their letter.
        assertArrayEquals(new String[] {"48°51.400 S", "2°21.050 E"},
                CoordinateFormatter.formatDecimalMinutes(-48.856667, 2.350833));
    }

    @Test
    public void preferenceIsEmptyUntilSaved() {
        Context context = RuntimeEnvironment.getApplication();
        // A key that has never been saved reads back as an empty string, not null.
        assertEquals("", CoordinateFormatter.loadStringPreference(context, PrefKeys.FORMAT_KEY));
        CoordinateFormatter.saveStringPreference(context, PrefKeys.FORMAT_KEY, "DMS");
        assertEquals("DMS", CoordinateFormatter.loadStringPreference(context, PrefKeys.FORMAT_KEY));
    }
}
