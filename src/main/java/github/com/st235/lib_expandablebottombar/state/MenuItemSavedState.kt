/*
 * Parcelable snapshot that pairs a badge state with an optional wrapped parent state. The badge
 * fields are written inline first and the parent state after them, and createFromParcel reads both
 * back from the same positions.
 */
package github.com.st235.lib_expandablebottombar.state

import android.os.Parcel
import android.os.Parcelable

internal data class MenuItemSavedState(val badgeState: NotificationBadgeSavedState,
                                       val superState: Parcelable?): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The badge is written with its own writeToParcel rather than writeParcelable, so no class
        // name is stored. Reading must therefore call NotificationBadgeSavedState.CREATOR directly
        // at this same position.
        badgeState.writeToParcel(parcel, 0)
        parcel.writeParcelable(superState, flags)
    }

    internal class MenuItemSavedStateCreator: Parcelable.Creator<MenuItemSavedState> {
        override fun createFromParcel(parcel: Parcel): MenuItemSavedState {
            return MenuItemSavedState(
                NotificationBadgeSavedState.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(MenuItemSavedState::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<MenuItemSavedState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MenuItemSavedState> = MenuItemSavedStateCreator()
    }
}
