/*
 * Checks the gallery and the full-screen photo viewer against the in-memory media store. Three
 * photos are seeded in the app's photo folder and one outside it, and the viewer is opened from
 * the intent a gallery tap starts. The tests cover the title, the bar toggling, sharing, going
 * back, and deletes that may need consent. They also check that the gallery closes its cursors and
 * removes its store observer on destroy.
 */
package com.welvotra.compass.digital.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welvotra.compass.digital.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {
    private MediaStoreProvider store;

    @Before
    public void setUp() {
        store = MediaStoreProvider.install();
        // Later rows have later date_added values. The DCIM file lies outside the photo folder, so
        // the gallery should list only the first three.
        store.add(new File(CameraSettings.getPhotoFolder(), "a.jpg"), 100);
        store.add(new File(CameraSettings.getPhotoFolder(), "b.jpg"), 200);
        store.add(new File(CameraSettings.getPhotoFolder(), "c.jpg"), 300);
        store.add(new File("/sdcard/DCIM/other.jpg"), 400);
        // Store reads run on the test thread, so idling the main looper is enough for results.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the gallery, checks it lists the folder's three photos, and taps the one at index. */
    private static PhotoViewActivity openFromGallery(int index) {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        idle();
        RecyclerView list = gallery.findViewById(R.id.galleryList);
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        // The viewer is built from the exact intent the gallery started.
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        idle();
        return viewer;
    }

    private static String title(PhotoViewActivity viewer) {
        return ((TextView) viewer.findViewById(R.id.txtTitle)).getText().toString();
    }

    @Test
    public void galleryOpensViewerAtTappedPhotoThatSharesAndTogglesBars() {
        PhotoViewActivity viewer = openFromGallery(1);
        // The title is one-based: index 1 of three photos shows "2/3".
        assertEquals("2/3", title(viewer));

        View page = viewer.pager.getChildAt(0).findViewById(R.id.iv_full);
        // Each tap on the page toggles the top and bottom bars: the first hides them, the second
        // shows them again.
        page.performClick();
        assertEquals(View.GONE, viewer.findViewById(R.id.layBar).getVisibility());
        page.performClick();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.bottomBar).getVisibility());

        viewer.findViewById(R.id.btnShare).performClick();
        idle();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Newest first: index 1 is b.jpg, the store's second row.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        viewer.findViewById(R.id.btnBack).performClick();
        idle();
        assertTrue(viewer.isFinishing());
        // Back finishes the viewer with RESULT_OK for the gallery.
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
    }

    @Test
    public void deleteRemovesPhotoAsksConsentWhenNeededAndClosesAfterLast() {
        PhotoViewActivity viewer = openFromGallery(1);
        delete(viewer);
        // Deleting b.jpg leaves two folder photos, with the viewer on the second. The store still
        // has 3 rows because of other.jpg.
        assertEquals("2/2", title(viewer));
        assertEquals(3, store.count());

        // Where the system demands consent, it is asked for and the delete runs once granted,
        // also when the retry asks for it again.
        store.consentNeeded = true;
        delete(viewer);
        // Consent is requested through an intent sender with request code 3001, and nothing is
        // deleted yet.
        assertEquals(3001, shadowOf(viewer).getLastIntentSenderRequest().requestCode);
        assertEquals(3, store.count());
        // Armed again so that the retry after the first grant also throws. Only the second grant
        // deletes.
        store.consentNeeded = true;
        viewer.onActivityResult(3001, Activity.RESULT_OK, null);
        assertEquals(3, store.count());
        viewer.onActivityResult(3001, Activity.RESULT_OK, null);
        assertEquals(2, store.count());

        // The last photo: the viewer waits for the consent, then closes.
        store.consentNeeded = true;
        // Only one folder photo remains, so this delete leaves just other.jpg and the viewer
        // closes once consent is granted.
        delete(viewer);
        assertFalse(viewer.isFinishing());
        viewer.onActivityResult(3001, Activity.RESULT_OK, null);
        assertEquals(1, store.count());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void galleryClosesWhatItReadsAndStopsWatchingTheStoreWhenClosed() {
        ActivityController<GalleryActivity> gallery = Robolectric.buildActivity(GalleryActivity.class).setup();
        idle();
        assertFalse(store.cursors.isEmpty());
        // Every cursor the gallery's queries received must be closed after loading.
        for (Cursor cursor : store.cursors) assertTrue(cursor.isClosed());
        ShadowContentResolver resolver = shadowOf(gallery.get().getContentResolver());
        // The gallery watches the images URI with exactly one observer, and none remain after
        // destroy.
        assertEquals(1, resolver.getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
        gallery.destroy();
        assertTrue(resolver.getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());
    }

    private static void delete(PhotoViewActivity viewer) {
        viewer.findViewById(R.id.btnDelete).performClick();
        idle(); // ButterKnife's clicks are enabled again on the main looper
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void closesWithoutExtras() {
        // Without the extras the gallery would pass, the viewer finishes during setup.
        assertTrue(Robolectric.buildActivity(PhotoViewActivity.class).setup().get().isFinishing());
    }
}
