/*
 * Checks the RippleDrawables factory: the ripple wraps the given background as layer 0, has alpha
 * 100, and masks it with a round-rect shape whose radius the tests read back. The scaled variant
 * divides the base radius of 30 by its elevation argument.
 */
package app.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RippleDrawablesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final GradientDrawable background = new GradientDrawable();

    /**
     * Reads the private outer-radii array of the mask's shape by reflection and checks only index
     * 7, the last of its eight values; a mask layer that is not a ShapeDrawable fails with
     * ClassCastException.
     */
    private static float cornerRadius(RippleDrawable ripple) {
        ShapeDrawable mask = (ShapeDrawable) ripple.findDrawableByLayerId(android.R.id.mask);
        float[] radii = ReflectionHelpers.getField(mask.getShape(), "mOuterRadii");
        return radii[7];
    }

    @Test
    public void rippleOverTheBackgroundWithRadius30() {
        RippleDrawable ripple = RippleDrawables.INSTANCE.createRipple(activity, background);
        assertSame(background, ripple.getDrawable(0));
        assertEquals(100, ripple.getAlpha());
        assertEquals(30f, cornerRadius(ripple), 0);
    }

    @Test
    public void scaledRadiusIs30DividedByElevation() {
        // 30 / 2 gives 15 and 30 / 0.5 gives 60.
        assertEquals(15f, cornerRadius(RippleDrawables.INSTANCE.createScaledRipple(activity, background, 2f)), 0);
        assertEquals(60f, cornerRadius(RippleDrawables.INSTANCE.createScaledRipple(activity, background, 0.5f)), 0);
        // Float division by zero yields positive infinity instead of throwing, and the test pins
        // that result.
        assertEquals(Float.POSITIVE_INFINITY,
                cornerRadius(RippleDrawables.INSTANCE.createScaledRipple(activity, background, 0f)), 0);
    }
}
