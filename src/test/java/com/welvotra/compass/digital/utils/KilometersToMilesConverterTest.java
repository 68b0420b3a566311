/*
 * Checks the kilometre-to-mile conversion on a round value with a tight tolerance and on a
 * marathon distance with a looser one.
 */
package com.welvotra.compass.digital.utils;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KilometersToMilesConverterTest {

    @Test
    public void convertsKilometersToMiles() {
        // 10 km giving 6.21371 within 1e-9 pins the factor at 0.621371.
        assertEquals(6.21371, KilometersToMilesConverter.INSTANCE.kilometersToMiles(10), 1e-9);
        assertEquals(26.2187, KilometersToMilesConverter.INSTANCE.kilometersToMiles(42.195), 1e-4);
    }
}
