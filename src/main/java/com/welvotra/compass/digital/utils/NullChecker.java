/*
 * Exposes a single shared instance that reports whether a reference is null.
 */
package com.welvotra.compass.digital.utils;

public final class NullChecker {
    public static final NullChecker INSTANCE = new NullChecker();
  
    private NullChecker() {}

    /** Check if value is null */
    public final boolean isNull(Object obj) {
        return obj == null;
    }
}
