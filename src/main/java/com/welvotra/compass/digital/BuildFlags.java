/*
 * Holds compile-time constants; the private constructor stops instances.
 */
package com.welvotra.compass.digital;

public final class BuildFlags {
    /** Turns DebugLog's output on. */
    public static final boolean DEBUG = false;

    private BuildFlags() {
    }
}
