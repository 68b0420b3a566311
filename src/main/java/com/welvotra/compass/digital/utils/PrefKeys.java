/*
 * Holds shared constants: the preferences file name, the coordinate-format key and its default,
 * and the pro product id. It also holds two mutable static flags that any class in the process can
 * read and write.
 */
package com.welvotra.compass.digital.utils;

/**
 * Preference names, product ids and the process-wide sensor flags.
 */
public final class PrefKeys {

    public static final String PREFS_NAME = "compass_settings";
    public static final String FORMAT_KEY = "coordinate_format";
    public static final String DEFAULT_FORMAT = "DMS";
    /**
     * BillingClientLifecycle queries product details and purchases under this id.
     */
    public static final String SKU_PRO = "pro";
    /** Empty: the subscriptions page opens without a product. */
    public static final String SUBSCRIPTION_SKU = "";

    /** Cleared when the device lacks a sensor the compass needs. */
    public static boolean hasCompassSensors = true;
    /** While set, the orientation listener keeps the last heading. */
    public static boolean compassLocked = false;

    private PrefKeys() {
    }
}
