/*
 * Static conversions from dp and sp to pixels using system display metrics, and from metres to
 * feet.
 */
package app.shapes;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class Units {

    public static final float dpToPx(int value) {
        // Example: 8 dp at density 2.0 gives 16.0 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return ((float) value) * density;
    }

    public static final float spToPx(float value) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.scaledDensity * value;
    }

    public static final double squareMetersToSquareFeet(double value) {
        // Example: 2 square metres gives 21.528.
        return value * 10.764;
    }

    public static final double metersToFeet(double value) {
        return value * 3.281;
    }

}
