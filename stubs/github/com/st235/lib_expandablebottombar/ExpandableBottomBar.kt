// A stand-in for st235's ExpandableBottomBar (not served): one item per entry of the menu named
// by the attribute exb_items, a listener called on a tap, M(id) to select an item, and the
// selection saved and restored through state.BottomBarSavedState.
package github.com.st235.lib_expandablebottombar

import android.content.Context
import android.graphics.Typeface
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MenuInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import github.com.st235.lib_expandablebottombar.state.BottomBarSavedState

class ExpandableBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val items = mutableListOf<a_2>()
    private val itemViews = mutableMapOf<Int, TextView>()
    private var selectedItemId = View.NO_ID
    private var onItemSelectedListener: ((View, a_2) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        val attr = context.resources.getIdentifier("exb_items", "attr", context.packageName)
        val values = context.obtainStyledAttributes(attrs, intArrayOf(attr))
        val menuRes = values.getResourceId(0, 0)
        values.recycle()
        if (menuRes != 0) {
            val menu = PopupMenu(context, this).menu
            MenuInflater(context).inflate(menuRes, menu)
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                addItem(a_2(item.itemId, item.icon, item.title))
            }
            items.firstOrNull()?.let { M(it.e()) }
        }
    }

    private fun addItem(item: a_2) {
        items.add(item)
        val view = TextView(context)
        view.id = item.e()
        view.text = item.text
        view.gravity = Gravity.CENTER
        view.textSize = 11f
        view.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null)
        view.setOnClickListener {
            M(item.e())
            onItemSelectedListener?.invoke(it, item)
        }
        itemViews[item.e()] = view
        addView(view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setOnItemSelectedListener(listener: (View, a_2) -> Unit) {
        onItemSelectedListener = listener
    }

    /** Selects the item with this id, without calling the listener. */
    fun M(id: Int) {
        selectedItemId = id
        for ((itemId, view) in itemViews) {
            val selected = itemId == id
            view.isSelected = selected
            view.alpha = if (selected) 1f else 0.5f
            view.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    override fun onSaveInstanceState(): Parcelable =
        BottomBarSavedState(selectedItemId, super.onSaveInstanceState())

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is BottomBarSavedState) {
            super.onRestoreInstanceState(state.superState)
            M(state.selectedItem)
        } else {
            super.onRestoreInstanceState(state)
        }
    }
}
