/*
 * Checks GeoFormatter's degree-minute-second text for a float angle and its mapping of a heading
 * in degrees to a compass point.
 */
package com.welvotra.compass.digital.utils;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeoFormatterTest {

    @Test
    public void degreesMinutesSeconds() {
        // 0.5125° is 30.75', and 0.75' is 45", printed with two decimals.
        assertEquals("12°30'45.00\"", GeoFormatter.formatDegreesMinutesSeconds(12.5125f));
        assertEquals("0°15'0.00\"", GeoFormatter.formatDegreesMinutesSeconds(0.25f));
    }

    @Test
    public void cardinalDirectionBySector() {
        assertEquals("N", GeoFormatter.getCardinalDirection(10));
        assertEquals("SE", GeoFormatter.getCardinalDirection(135));
        // 350 wraps back to N, and the next line shows that a negative heading gives empty text.
        assertEquals("N", GeoFormatter.getCardinalDirection(350));
        assertEquals("", GeoFormatter.getCardinalDirection(-1));
    }
}
