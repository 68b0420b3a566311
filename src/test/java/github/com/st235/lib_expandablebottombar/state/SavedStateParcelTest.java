/*
 * Round-trips the bottom bar's saved-state classes through a real Parcel and compares them with
 * equals. The cases cover a null text, a nested saved state, a missing second argument and a
 * nested item. The helper also asserts that no bytes are left unread, which catches a read path
 * shorter than the write path.
 */
package github.com.st235.lib_expandablebottombar.state;

import static org.junit.Assert.*;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedStateParcelTest {

    /**
     * Writes, rewinds to offset 0 before reading, and recycles the parcel in finally so it goes
     * back even when an assertion fails.
     */
    private static <T> T roundTrip(Parcelable state, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            state.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            T back = creator.createFromParcel(parcel);
            // Bytes left over mean createFromParcel read less than writeToParcel wrote.
            assertEquals(0, parcel.dataAvail());
            return back;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The colours are ARGB ints, and the last argument takes another saved state, as the hidden
     * case shows.
     */
    private final NotificationBadgeSavedState badge =
            new NotificationBadgeSavedState(0xFFFF0000, 0xFFFFFFFF, "3", true, null);

    @Test
    public void notificationBadge() {
        assertEquals(badge, roundTrip(badge, NotificationBadgeSavedState.CREATOR));
        NotificationBadgeSavedState hidden = new NotificationBadgeSavedState(1, 2, null, false, badge);
        assertEquals(hidden, roundTrip(hidden, NotificationBadgeSavedState.CREATOR));
    }

    @Test
    public void menuItemReadsTheInlineBadgeThenSuperState() {
        // The second case sets the second argument to null to check that an absent nested state
        // survives the trip.
        MenuItemSavedState item = new MenuItemSavedState(badge, badge);
        assertEquals(item, roundTrip(item, MenuItemSavedState.CREATOR));
        MenuItemSavedState bare = new MenuItemSavedState(badge, null);
        assertEquals(bare, roundTrip(bare, MenuItemSavedState.CREATOR));
    }

    @Test
    public void bottomBar() {
        BottomBarSavedState bar = new BottomBarSavedState(2, null);
        assertEquals(bar, roundTrip(bar, BottomBarSavedState.CREATOR));
        // The -1 and a nested item check that a negative int and a nested parcelable come back
        // intact.
        BottomBarSavedState nested = new BottomBarSavedState(-1, new MenuItemSavedState(badge, null));
        assertEquals(nested, roundTrip(nested, BottomBarSavedState.CREATOR));
    }
}
