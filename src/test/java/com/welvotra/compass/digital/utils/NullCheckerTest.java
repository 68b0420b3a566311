/*
 * Checks that NullChecker.isNull is true only for an actual null, treating an empty string and
 * zero as present values.
 */
package com.welvotra.compass.digital.utils;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NullCheckerTest {

    @Test
    public void onlyNullIsNull() {
        assertTrue(NullChecker.INSTANCE.isNull(null));
        assertFalse(NullChecker.INSTANCE.isNull(""));
        assertFalse(NullChecker.INSTANCE.isNull(0));
    }
}
