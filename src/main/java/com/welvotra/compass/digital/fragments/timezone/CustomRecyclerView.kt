package com.welvotra.compass.digital.fragments.timezone

import android.content.Context
import android.util.AttributeSet
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView

/**
 * A RecyclerView with a fast scroller; its popup shows the adapter's section names.
 */
class CustomRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FastScrollRecyclerView(context, attrs, defStyleAttr)
