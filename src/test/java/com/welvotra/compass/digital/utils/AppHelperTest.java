/*
 * Exercises AppHelper's static helpers from a Robolectric activity. Click debouncing and prompt
 * timing are driven by the shadow clock or by back-dating private static timestamps, and the
 * interstitial rule by the counter in AppSettings. Started intents are read back from the
 * activity's shadow, and chooser intents are unwrapped to their EXTRA_INTENT target. Several
 * checks depend on static state left by earlier calls in the same test, so the order of calls
 * inside each test matters.
 */
package com.welvotra.compass.digital.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.welvotra.compass.digital.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    /**
     * The web form of the store link. The share text is expected to contain its https form, and
     * openPlayStore falls back to it when the market link cannot be opened.
     */
    private static final String WEB = "http://play.google.com/store/apps/details?id=com.welvotra.compass.digital";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Pops the next started intent from the shadow's queue, so each call consumes one; it gives
     * null once the queue is empty.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Consumes the started chooser and returns the intent it wraps.
     */
    private Intent chooserTarget() {
        return started().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Back-dates one of AppHelper's private static lastPromptTime fields by reflection. For
     * example, minutesAgo 11 puts it 660000 ms in the past; the long literal keeps the product
     * from overflowing int.
     */
    private static void lastPrompt(String which, int minutesAgo) {
        ReflectionHelpers.setStaticField(AppHelper.class, "lastPromptTime" + which,
                System.currentTimeMillis() - minutesAgo * 60_000L);
    }

    @Test
    public void rapidClicksWithin500msAreRefused() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The test expects a repeat at a zero gap to pass and a 400 ms gap to be refused.
        assertFalse(AppHelper.isRapidClick());
        assertFalse(AppHelper.isRapidClick()); // same millisecond
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        assertTrue(AppHelper.isRapidClick());
        // This call is 800 ms after the last accepted click. It passes, so the refused call at 400
        // ms did not move the reference time; otherwise this 400 ms gap would be refused too.
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        assertFalse(AppHelper.isRapidClick());
    }

    @Test
    public void eachPromptIsDueOncePerTenMinutes() {
        // Eleven minutes is past the 10-minute window, so A and B are due. The first due check
        // stamps A afresh, so asking again at once gives false.
        lastPrompt("A", 11);
        lastPrompt("B", 11);
        assertTrue(AppHelper.isPromptDueA());
        assertFalse(AppHelper.isPromptDueA());
        assertTrue(AppHelper.isPromptDueB());
        // Nine minutes is still inside the window, so C is not due.
        lastPrompt("C", 9);
        assertFalse(AppHelper.isPromptDueC());
    }

    @Test
    public void interstitialOnFirstAndEveryThirdCallWhileAllowed() {
        // Calls 1 and 4 show, so the pattern is the first call and then every third call.
        boolean[] shown = new boolean[4];
        for (int i = 0; i < 4; i++) shown[i] = AppHelper.shouldShowInterstitial();
        assertArrayEquals(new boolean[] {true, false, false, true}, shown);
        AppSettings.setShowRate(false);
        // All four calls, shown or not, moved the counter.
        assertEquals(4, AppSettings.getInterstitialCounter());
        // Counter 6 makes the next call the seventh, which the pattern above (calls 1, 4, 7) would
        // show; the false comes from setShowRate(false).
        AppSettings.setInterstitialCounter(6);
        assertFalse(AppHelper.shouldShowInterstitial());
    }

    @Test
    public void weatherIconByName() {
        assertEquals(R.drawable.weather_ic_clear_day, AppHelper.getWeatherIconRes("clear-day"));
        // Names without an icon of their own map to another one: "rain" gives the heavy-rain
        // drawable and "hail" the cloudy-night one.
        assertEquals(R.drawable.weather_ic_heavy_rain, AppHelper.getWeatherIconRes("rain"));
        assertEquals(R.drawable.weather_ic_cloudy_night, AppHelper.getWeatherIconRes("hail"));
    }

    @Test
    public void storePages() {
        AppHelper.openSubscriptions(activity);
        assertEquals("https://play.google.com/store/account/subscriptions", started().getDataString());
        AppHelper.openPlayStore(activity);
        // The market scheme is tried first and succeeds here because activities are not yet
        // checked.
        assertEquals("market://details?id=com.welvotra.compass.digital", started().getDataString());

        // Without a store app only a browser takes the link.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        // With checkActivities(true), Robolectric throws for intents that nothing resolves. The
        // market link therefore fails, and the helper is expected to retry with the web URL that
        // the registered browser handles.
        shadowOf(activity.getApplication()).checkActivities(true);
        AppHelper.openPlayStore(activity);
        assertEquals(WEB, started().getDataString());
    }

    @Test
    public void shareAppOncePerDoubleTap() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        AppHelper.shareApp(activity);
        // Coming 200 ms later, this second share is refused as a rapid click, so the queue holds
        // one chooser and is empty once it has been read.
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        AppHelper.shareApp(activity);
        Intent send = chooserTarget();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(WEB.replace("http:", "https:")));
        assertNull(started());
    }

    @Test
    public void feedbackEmailOrToastWithoutMailApp() {
        // A null activity is expected to return without starting anything or throwing.
        AppHelper.sendFeedbackEmail(null, "ignored");
        AppHelper.sendFeedbackEmail(activity, "The needle lags.");
        Intent mail = chooserTarget();
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("Feedback : Digital Compass", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("The needle lags.", mail.getStringExtra(Intent.EXTRA_TEXT));

        // Once activity checking is on and no mail app is registered, the send cannot resolve, and
        // the helper is expected to show the no_email_in_client toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        AppHelper.sendFeedbackEmail(activity, "again");
        assertEquals(activity.getString(R.string.no_email_in_client), ShadowToast.getTextOfLatestToast());
    }
}
