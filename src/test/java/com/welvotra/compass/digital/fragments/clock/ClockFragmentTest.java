/*
 * Tests the clock page and its time zone list. openClockPage opens the page and waits until the
 * list shows every zone id the JVM knows. search types into the search field and waits for the
 * filtered count, and awaitRows then lays the list out so row can reach view holders. Selection is
 * checked through TimeZoneSelection and the clock labels, including after the page is opened
 * again.
 */
package com.welvotra.compass.digital.fragments.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvotra.compass.digital.R;
import com.welvotra.compass.digital.Screens;

import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClockFragmentTest {

    /**
     * The total number of zone ids; the full list must show exactly this many rows, so no zone
     * appears twice.
     */
    private static final int ALL = ZoneId.getAvailableZoneIds().size();
    private ClockFragment page;
    private View root;

    private void openClockPage() throws Exception {
        page = Screens.shownPage(Screens.openPage(R.id.action_clock), ClockFragment.class);
        root = page.requireView();
        awaitRows(n -> n == ALL);
    }

    private RecyclerView list() {
        return root.findViewById(R.id.timezones_rv);
    }

    /** The filter runs off the main thread, then updates the list on it. */
    private void awaitRows(IntPredicate done) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = list();
            if (list != null && list.getAdapter() != null && done.test(list.getAdapter().getItemCount())) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("list never updated");
    }

    private void search(String keywords, IntPredicate done) {
        ((EditText) root.findViewById(R.id.search_view)).setText(keywords);
        awaitRows(done);
    }

    /**
     * Only positions inside the laid-out 1920 pixel height have view holders, which is enough for
     * the short filtered lists used here.
     */
    private View row(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void selectTokyo() {
        // "tokyo" matches only Asia/Tokyo; tapping row 0 selects it, and the list is redrawn,
        // still with one row.
        search("tokyo", n -> n == 1);
        row(0).findViewById(R.id.time_zone_adapter_item_container).performClick();
        awaitRows(n -> n == 1);
    }

    @Test
    public void searchFiltersByNameOrOffsetAndTapSelects() throws Exception {
        openClockPage();

        search("tokyo", n -> n == 1);
        View tokyo = row(0);
        assertEquals("Asia/Tokyo", text(tokyo, R.id.time_zone_adapter_text));
        Spanned title = (Spanned) ((TextView) tokyo.findViewById(R.id.time_zone_adapter_text)).getText();
        // The first TextAppearanceSpan marks the matched part, and its text is Tokyo, in the case
        // of the zone id rather than the lower case that was typed.
        TextAppearanceSpan highlight = title.getSpans(0, title.length(), TextAppearanceSpan.class)[0];
        assertEquals("Tokyo", title.subSequence(title.getSpanStart(highlight), title.getSpanEnd(highlight)).toString());
        // The indicator stays invisible until the zone is selected.
        assertEquals(View.INVISIBLE, tokyo.findViewById(R.id.time_zone_indicator).getVisibility());

        // An offset also works as a filter: every matching row shows +05:30, and there are between
        // 2 and 9 of them.
        search("+05:30", n -> n > 1 && n < 10);
        String previous = "";
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            assertEquals("+05:30", text(row(i), R.id.time_zone_adapter_offset));
            String id = text(row(i), R.id.time_zone_adapter_text);
            // Zone ids must be strictly ascending; starting from the empty string lets the first
            // comparison pass for any non-empty id.
            assertTrue(previous.compareTo(id) < 0);
            previous = id;
        }

        // Clearing the search brings back the full list.
        search("", n -> n == ALL);

        selectTokyo();
        assertEquals("Asia/Tokyo", TimeZoneSelection.getSelectedZone());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.time_zone_indicator).getVisibility());
    }

    @Test
    public void listMadeAgainShowsEachZoneOnce() throws Exception {
        openClockPage();
        FragmentManager manager = page.getChildFragmentManager();
        Fragment zones = manager.findFragmentById(R.id.time_zones_container);
        // Detaching and attaching the child fragment rebuilds its view and list; requiring exactly
        // ALL rows shows that no zone is added a second time.
        manager.beginTransaction().detach(zones).commitNow();
        manager.beginTransaction().attach(zones).commitNow();
        awaitRows(n -> n == ALL);
    }

    @Test
    public void clockFollowsTheChoiceAndKeepsItAfterRestart() throws Exception {
        openClockPage();
        TextView zone = root.findViewById(R.id.tv_clock_zone);
        // With no selection, the clock shows the system default zone.
        assertEquals(ZoneId.systemDefault().getId(), zone.getText().toString());

        selectTokyo();
        // Advancing the looper by a second lets the clock redraw with the new zone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Asia/Tokyo", zone.getText().toString());
        TextView time = root.findViewById(R.id.tv_clock_time);
        LocalTime shown = LocalTime.parse(time.getText());
        long apart = Math.abs(Duration.between(shown, LocalTime.now(ZoneId.of("Asia/Tokyo"))).getSeconds());
        // The shown time must be within five seconds of Tokyo's current time. LocalTime ignores
        // the date, so a pair on either side of midnight, such as 23:59:58 and 00:00:01, is 86397
        // seconds apart, and the second bound accepts it.
        assertTrue(apart < 5 || apart > 86395);

        // Opening the page again builds a new activity and fragment, and the stored choice must
        // still be shown.
        openClockPage();
        assertEquals("Asia/Tokyo", ((TextView) root.findViewById(R.id.tv_clock_zone)).getText().toString());
    }
}
