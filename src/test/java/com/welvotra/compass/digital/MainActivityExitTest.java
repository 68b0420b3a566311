/*
 * Drives MainActivity through back presses, the exit sheet, the rating dialog, the update check at
 * start and a billing purchase. Each test starts through Screens with location granted and a
 * chosen interstitial counter. After each action it idles the main looper, so posted fragment
 * transactions and dialogs have run before the asserts. The AppSettings values checked at the end
 * are the ones the activity wrote during the test.
 */
package com.welvotra.compass.digital;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.welvotra.compass.digital.utils.iap.BillingClientLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import rating.RateDialog;
import settings.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityExitTest {

    private static void idle() {
        // Runs the tasks queued on the main looper, so fragments committed by a click are in the
        // fragment manager before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts with the location permission; a counter of 1 keeps the rating dialog off at start. */
    private static MainActivity start(long counter) throws Exception {
        Screens.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Set before the start, so the activity sees this value from creation.
        AppSettings.setInterstitialCounter(counter);
        return Screens.start();
    }

    private static BottomDialogExitApp exitSheet(MainActivity activity) {
        // Scans the attached fragments; null means no exit sheet is attached, which is how the
        // tests see that it closed.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BottomDialogExitApp) {
                return (BottomDialogExitApp) fragment;
            }
        }
        return null;
    }

    @Test
    public void backReturnsToCompassThenExitSheetCancels() throws Exception {
        MainActivity activity = start(1);
        // Leaves the compass page, so the first back press has a page to return from.
        activity.bottomNav.findViewById(R.id.action_map).performClick();
        idle();
        // From another page, back returns to page 0 and moves the bottom-bar selection instead of
        // opening the exit sheet.
        activity.onBackPressed();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(activity.bottomNav.findViewById(R.id.action_compass).isSelected());
        assertFalse(activity.bottomNav.findViewById(R.id.action_map).isSelected());

        // On the compass page with counter 1, back opens the exit sheet, not the rating dialog.
        activity.onBackPressed();
        idle();
        BottomDialogExitApp sheet = exitSheet(activity);
        assertTrue(sheet.getDialog().isShowing());
        // Cancel removes the sheet and leaves the activity running.
        sheet.getView().findViewById(R.id.btn_cancel).performClick();
        idle();
        assertEquals(null, exitSheet(activity));
        assertFalse(activity.isFinishing());
    }

    private static void rate(MainActivity activity, int stars, String comment) {
        activity.showRateDialog();
        idle();
        // The dialog is found through its DialogFragment's tag; its rating bar and comment box
        // carry the platform ids progress and edit.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(RateDialog.TAG)).getDialog();
        ((RatingBar) dialog.findViewById(android.R.id.progress)).setRating(stars);
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(comment);
        // The positive button submits stars and comment, and idling lets the resulting toast or
        // started activity happen before the caller checks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void ratingDialogAsksAgainSendsFeedbackOrOpensStore() throws Exception {
        MainActivity activity = start(1);
        // Zero stars only shows the ask-to-rate toast and leaves interstitials allowed.
        rate(activity, 0, "");
        assertEquals(activity.getString(R.string.lbl_rate_for_us), ShadowToast.getTextOfLatestToast());
        assertTrue(AppSettings.isInterstitialAllowed());

        // Two stars with a comment start a chooser wrapping a SENDTO mail that carries the
        // comment, and interstitials are switched off.
        rate(activity, 2, "The needle shakes");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("The needle shakes", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(AppSettings.isInterstitialAllowed());

        rate(activity, 5, "");
        // The chooser was already taken from the started-activity queue, so this reads the store
        // intent that five stars opened.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.welvotra.compass.digital", store.getDataString());
    }

    @Test
    public void rateDialogShowsOnTheCountersTurnAtBack() throws Exception {
        MainActivity activity = start(1);
        // Changed after the start, so only the back press sees 3; the test expects it to show the
        // rating dialog in place of the exit sheet.
        AppSettings.setInterstitialCounter(3);
        activity.onBackPressed();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(RateDialog.TAG) != null);
        assertEquals(null, exitSheet(activity));
    }

    @Test
    public void updateCheckFailsWithoutStore() throws Exception {
        start(1);
        // The update check made during start is expected to fail here and show lbl_update_fail.
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.lbl_update_fail)));
    }

    @Test
    public void purchaseReportedByBillingTurnsProOn() throws Exception {
        MainActivity activity = start(1);
        assertFalse(AppSettings.isPro());
        BillingClientLifecycle billing = BillingClientLifecycle.getInstance(activity.getApplication());
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // An OK result with one purchase of product pro; Purchase parses the JSON, and the empty
        // second argument is its signature.
        billing.onPurchasesUpdated(ok, Collections.singletonList(new Purchase(
                "{\"productId\":\"pro\",\"purchaseState\":0,\"purchaseToken\":\"token\",\"acknowledged\":true}", "")));
        // Idles before checking, so anything the billing listener posted to the main thread has
        // run.
        idle();
        assertTrue(AppSettings.isPro());
        assertEquals(activity.getString(R.string.txt_apply_pro), ShadowToast.getTextOfLatestToast());
    }
}
