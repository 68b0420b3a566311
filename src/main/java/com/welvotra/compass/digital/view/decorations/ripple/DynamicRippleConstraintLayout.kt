/*
 * Builds its background once, in init, in three steps. The corner helper installs a shape drawable
 * from the layout attributes, its fill is set to the theme's colorSurface, and the result is
 * wrapped in a ripple.
 */
package com.welvotra.compass.digital.view.decorations.ripple

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.RippleDrawables
import com.google.android.material.shape.MaterialShapeDrawable
import com.welvotra.compass.digital.R
import com.welvotra.compass.digital.fragments.timezone.CornerBackgroundHelper
import com.welvotra.compass.digital.utils.ThemeUtils

/**
 * A ConstraintLayout on a rounded background (attrs DynamicCornerLayout) that ripples when
 * touched.
 */
class DynamicRippleConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        CornerBackgroundHelper.applyCornerBackground(context, this, attrs)
        (background as MaterialShapeDrawable).fillColor =
            ColorStateList.valueOf(ThemeUtils.getThemeColor(context, R.attr.colorSurface))
        // This step must come last: after it the background is the ripple, and the cast above
        // would no longer hold.
        background = RippleDrawables.createRipple(context, background)
    }
}
