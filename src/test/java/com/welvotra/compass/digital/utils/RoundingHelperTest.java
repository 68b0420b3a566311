/*
 * Checks RoundingHelper.roundToDecimals on ordinary values, on a half, and on the inputs for which
 * it returns NaN.
 */
package com.welvotra.compass.digital.utils;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoundingHelperTest {
    private final RoundingHelper helper = RoundingHelper.INSTANCE;

    @Test
    public void roundsToTheGivenDecimals() {
        assertEquals(1.23, helper.roundToDecimals(1.23456, 2), 0);
        // 2.5 gives 3.0, so halves round up rather than to the even neighbour.
        assertEquals(3.0, helper.roundToDecimals(2.5, 0), 0);
    }

    @Test
    public void negativeDecimalsOrNaNGiveNaN() {
        // A negative number of decimals gives NaN instead of rounding to tens.
        assertTrue(Double.isNaN(helper.roundToDecimals(1.005, -1)));
        assertTrue(Double.isNaN(helper.roundToDecimals(Double.NaN, 2)));
    }
}
