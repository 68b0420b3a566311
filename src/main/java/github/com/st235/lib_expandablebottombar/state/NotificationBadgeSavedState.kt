/*
 * Parcelable snapshot of badge colors, optional text, a visibility flag and an optional wrapped
 * parent state. Fields are written and read strictly in declaration order, so any added field must
 * go into both writeToParcel and createFromParcel at the same position.
 */
package github.com.st235.lib_expandablebottombar.state

import android.os.Parcel
import android.os.Parcelable

internal data class NotificationBadgeSavedState(
    val badgeColor: Int,
    val badgeTextColor: Int,
    val badgeText: String?,
    val shouldShowBadge: Boolean,
    val superState: Parcelable?): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(badgeColor)
        parcel.writeInt(badgeTextColor)
        // writeString accepts null, and readString returns null for it, so a missing badge text
        // survives the round trip.
        parcel.writeString(badgeText)
        // Parcel has no direct Boolean call here, so true is stored as 1 and false as 0. The
        // reader treats any nonzero value as true.
        parcel.writeInt(if (shouldShowBadge) 1 else 0)
        parcel.writeParcelable(superState, flags)
    }

    internal class NotificationBadgeSavedStateCreator: Parcelable.Creator<NotificationBadgeSavedState> {
        override fun createFromParcel(parcel: Parcel): NotificationBadgeSavedState {
            return NotificationBadgeSavedState(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readParcelable(NotificationBadgeSavedState::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<NotificationBadgeSavedState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationBadgeSavedState> = NotificationBadgeSavedStateCreator()
    }
}
