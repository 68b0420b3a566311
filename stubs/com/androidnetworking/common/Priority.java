// A stand-in for Fast Android Networking's Priority (the library is not served by any registry).
package com.androidnetworking.common;

public enum Priority {
    /**
     * The library's Priority also has LOW, MEDIUM and IMMEDIATE; only HIGH exists here.
     */
    HIGH
}
