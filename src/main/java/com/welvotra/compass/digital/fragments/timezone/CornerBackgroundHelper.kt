/*
 * Reads two boolean flags from the DynamicCornerLayout styleable of the given attribute set and
 * installs a MaterialShapeDrawable as the view group's background, rounding the top corners, the
 * bottom corners or all four. The corners have a fixed size of 30.
 */
package com.welvotra.compass.digital.fragments.timezone

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.welvotra.compass.digital.R
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.MaterialShapeDrawable

object CornerBackgroundHelper {

    fun applyCornerBackground(context: Context, viewGroup: ViewGroup, attrs: AttributeSet?) {
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.DynamicCornerLayout, 0, 0)
        // Index 2 is read as the top flag and index 1 as the bottom flag, and both default to
        // false when the attribute is absent.
        val isTopRounded = ta.getBoolean(2, false)
        val isBottomRounded = ta.getBoolean(1, false)
        ta.recycle()

        val cornerSize = 30f
        // When neither flag is set, the else branch rounds all four corners, so it gives the same
        // shape as setting both flags.
        val shapePathModel = when {
            isBottomRounded && isTopRounded -> ShapeAppearanceModel().toBuilder().setAllCorners(0, cornerSize).build()
            isTopRounded -> ShapeAppearanceModel().toBuilder().setTopLeftCorner(0, cornerSize).setTopRightCorner(0, cornerSize).build()
            isBottomRounded -> ShapeAppearanceModel().toBuilder().setBottomLeftCorner(0, cornerSize).setBottomRightCorner(0, cornerSize).build()
            else -> ShapeAppearanceModel().toBuilder().setAllCorners(0, cornerSize).build()
        }

        val shapeDrawable = MaterialShapeDrawable(shapePathModel)
        viewGroup.background = shapeDrawable
    }
}
