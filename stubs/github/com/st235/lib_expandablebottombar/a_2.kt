// A stand-in for st235's expandable bottom bar (not served): MenuItem, one entry of the bar.
package github.com.st235.lib_expandablebottombar

import android.graphics.drawable.Drawable

class a_2(private val itemId: Int, val icon: Drawable?, val text: CharSequence?) {
    /** The menu item's id. */
    fun e(): Int = itemId
}
