package com.welvotra.compass.digital.fragments.timezone

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.welvotra.compass.digital.R
import k6.k_2
import k6.g_2

object CornerBackgroundHelper {

    fun applyCornerBackground(context: Context, viewGroup: ViewGroup, attrs: AttributeSet?) {
        // Attributes are read by raw index: index 2 is taken as top-rounded and index 1 as
        // bottom-rounded. Both default to false.
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.DynamicCornerLayout, 0, 0)
        val isTopRounded = ta.getBoolean(2, false)
        val isBottomRounded = ta.getBoolean(1, false)

        val cornerSize = 30f
        // With neither flag set, the same builder call is used as when both are set.
        val shapePathModel = when {
            isBottomRounded && isTopRounded -> k_2().v().q(0, cornerSize).m()
            isTopRounded -> k_2().v().C(0, cornerSize).H(0, cornerSize).m()
            isBottomRounded -> k_2().v().s(0, cornerSize).x(0, cornerSize).m()
            else -> k_2().v().q(0, cornerSize).m()
        }

        val shapeDrawable = g_2(shapePathModel)
        viewGroup.background = shapeDrawable
    }
}
