/*
 * Checks that DebugLog writes nothing while its DEBUG_ENABLED flag is off, and how its message and
 * warning calls reach Robolectric's ShadowLog once the flag is on.
 */
package com.welvotra.compass.digital.utils;

import static org.junit.Assert.*;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {

    @Test
    public void silentUnlessDebugBuild() {
        assertFalse(DebugLog.DEBUG_ENABLED);
        DebugLog.logMessage("heading", 90);
        assertTrue(ShadowLog.getLogsForTag(DebugLog.TAG).isEmpty());
    }

    @Test
    public void joinsNonNullArgsAtWarningLevel() {
        // The flag is a mutable static, so the finally block restores it for later tests even if a
        // call throws.
        DebugLog.DEBUG_ENABLED = true;
        try {
            DebugLog.logMessage("a", null, 3);
            DebugLog.logWarning("Compass", null);
        } finally {
            DebugLog.DEBUG_ENABLED = false;
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(DebugLog.TAG);
        assertEquals(Log.WARN, logs.get(0).type);
        // The null argument is dropped, and every kept one is followed by " | ", which leaves a
        // trailing separator.
        assertEquals("a | 3 | ", logs.get(0).msg);
        // A null message under a caller-given tag is logged as an empty string.
        assertEquals("", ShadowLog.getLogsForTag("Compass").get(0).msg);
    }
}
