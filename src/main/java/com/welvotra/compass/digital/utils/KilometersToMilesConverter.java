/*
 * Converts kilometers to miles through a single shared instance, multiplying by 0.621371.
 */
package com.welvotra.compass.digital.utils;

public final class KilometersToMilesConverter {
    public static final KilometersToMilesConverter INSTANCE = new KilometersToMilesConverter();

    /** Convert kilometers to miles */
    public final double kilometersToMiles(double km) {
        return km * 0.621371;
    }

    private KilometersToMilesConverter() {}
}
