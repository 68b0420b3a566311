package app.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import com.welvotra.compass.digital.R
import com.welvotra.compass.digital.utils.ThemeUtils

/**
 * Helper functions that create `RippleDrawable` instances tinted with the theme's accent color.
 */
object RippleDrawables {

    /**
     * Builds a ripple over [backgroundDrawable] whose mask is a rounded rectangle
     * with every corner set to [radius], using an alpha of 100.
     */
    private fun createRippleWithRadius(
        context: Context,
        backgroundDrawable: Drawable,
        radius: Float
    ): RippleDrawable {
        // RoundRectShape reads eight values, an x and y radius for each corner, so filling every
        // slot gives four equal circular corners.
        val outerRadii = FloatArray(8)
        val innerRadii = FloatArray(8)

        outerRadii.fill(radius)
        innerRadii.fill(radius)

        val maskShape = RoundRectShape(outerRadii, null, innerRadii)
        // The mask confines the ripple to this rounded shape.
        val maskDrawable = ShapeDrawable(maskShape)

        // The accent is read once from this context's theme, and every state gets that one color.
        val colorStateList =
            ColorStateList.valueOf(ThemeUtils.getThemeColor(context, R.attr.colorAccent))

        return RippleDrawable(colorStateList, backgroundDrawable, maskDrawable).apply {
            // Alpha runs 0 to 255, so 100 is about 39% opacity.
            alpha = 100
        }
    }

    /**
     * Creates a `RippleDrawable` with a corner radius of 30.
     *
     * @param context The context, used to resolve theme attributes.
     * @param backgroundDrawable The base drawable that will serve as the element's background.
     * @return A `RippleDrawable` configured with the default radius.
     */
    fun createRipple(context: Context, backgroundDrawable: Drawable): RippleDrawable {
        return createRippleWithRadius(context, backgroundDrawable, 30f)
    }

    /**
     * Creates a `RippleDrawable` whose corner radius is 30 divided by [elevation].
     *
     * @param context The context, used to resolve theme attributes.
     * @param backgroundDrawable The base drawable that will serve as the element's background.
     * @param elevation The value the default radius of 30 is divided by.
     * @return A `RippleDrawable` configured with the scaled radius.
     */
    fun createScaledRipple(
        context: Context,
        backgroundDrawable: Drawable,
        elevation: Float
    ): RippleDrawable {
        // Plain float division, so elevation 2 gives a radius of 15. Zero gives Infinity and a
        // negative elevation gives a negative radius, neither throwing.
        val radius = 30f / elevation

        return createRippleWithRadius(context, backgroundDrawable, radius)
    }
}
