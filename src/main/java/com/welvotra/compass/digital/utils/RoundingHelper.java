package com.welvotra.compass.digital.utils;

public final class RoundingHelper {
  public static final RoundingHelper INSTANCE = new RoundingHelper();

  /**
   * Rounds value to the given number of decimal places.
   * Returns NaN when decimals is negative or rounding fails.
   */
  public final double roundToDecimals(double value, int decimals) {
    try {
      if (decimals >= 0) {
        // For decimals = 2 the base is 100. From 19 decimals up, the long cast caps the base at
        // Long.MAX_VALUE.
        double base = (double) (long) Math.pow((double) 10, (double) decimals);
        return (double) kotlin.math.MathKt.roundToLong(value * base) / base;
      } else {
        return Double.NaN;
      }
    } catch (IllegalArgumentException e) {
      return Double.NaN;
    }
  }

  private RoundingHelper() {
  }
}
