/*
 * Parcelable snapshot holding a selected item index and an optional wrapped parent state.
 * writeToParcel writes the int and then the nested state, and the creator reads them back in that
 * same order, so both sides must change together.
 */
package github.com.st235.lib_expandablebottombar.state

import android.os.Parcel
import android.os.Parcelable

internal data class BottomBarSavedState(val selectedItem: Int,
                                        val superState: Parcelable?): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(selectedItem)
        // The nested state may be null, and readParcelable returns null for it on the way back.
        parcel.writeParcelable(superState, flags)
    }

    internal class BottomBarSavedStateCreator: Parcelable.Creator<BottomBarSavedState> {
        override fun createFromParcel(parcel: Parcel): BottomBarSavedState {
            return BottomBarSavedState(
                parcel.readInt(),
                parcel.readParcelable(BottomBarSavedState::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<BottomBarSavedState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BottomBarSavedState> = BottomBarSavedStateCreator()
    }
}
