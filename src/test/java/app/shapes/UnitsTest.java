/*
 * Checks Units' conversions and Constants.DEFAULT_INT: the density-based ones under xhdpi, where
 * one dp is two pixels, and the metric-to-imperial ones with exact factors.
 */
package app.shapes;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UnitsTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpAndSpFollowTheSystemDensity() {
        assertEquals(32f, Units.dpToPx(16), 0);
        // With the default font scale of 1, sp also scales by 2, so 18 sp gives 36 px.
        assertEquals(36f, Units.spToPx(18f), 0);
    }

    @Test
    public void metricToImperial() {
        // A tolerance of 1e-9 pins the factors at 10.764 per square metre and 3.281 per metre,
        // with the sign kept for negatives.
        assertEquals(107.64, Units.squareMetersToSquareFeet(10), 1e-9);
        assertEquals(6.562, Units.metersToFeet(2), 1e-9);
        assertEquals(-3.281, Units.metersToFeet(-1), 1e-9);
    }

    @Test
    public void defaultIntIsFour() {
        assertEquals(4, Constants.DEFAULT_INT.getValue());
    }
}
