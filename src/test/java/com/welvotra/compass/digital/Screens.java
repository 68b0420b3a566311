/*
 * Helpers shared by the activity tests. start follows SplashActivity to the screen it launches;
 * openPage adds permissions and sensors, starts and taps a bar item; locate hands fixes to the
 * activity's callback; texts and withText walk a view tree to read or find labels. Permissions and
 * sensors live in the shadow application and SensorManager, so grant and addSensors must run
 * before start for the activity to see them at creation.
 */
package com.welvotra.compass.digital;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvotra.compass.digital.splash.SplashActivity;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the start as the launcher makes it, and the texts a screen shows. */
public final class Screens {

    private Screens() {
    }

    /** Launches SplashActivity and builds the activity it starts. */
    public static MainActivity start() throws Exception {
        // setup takes the splash through create, start and resume, and the splash starts its next
        // activity somewhere in that sequence.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class comes from the started intent, so the splash chooses the destination; if the
        // splash started nothing, next is null and this line throws NullPointerException.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Built with the splash's intent so its extras reach the activity; the cast throws
        // ClassCastException if the started activity is not a MainActivity.
        MainActivity main = (MainActivity) Robolectric.buildActivity(type, next).setup().get();
        // Runs work the activity posted while starting before callers inspect it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /** With the location permission and a compass's sensors, starts and taps the page's bottom-bar item. */
    public static MainActivity openPage(int itemId) throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        MainActivity main = start();
        main.bottomNav.findViewById(itemId).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /** The page MainActivity's pager shows. */
    public static <T> T shownPage(MainActivity main, Class<T> type) {
        // Asks the adapter for the item at the current index; type.cast throws ClassCastException
        // when that page is of another type.
        return type.cast(((MainPagerAdapter) main.viewPager.getAdapter()).getItem(main.viewPager.getCurrentItem()));
    }

    /** Hands locations (latitude, longitude pairs) to MainActivity's LocationCallback, as the fused provider does. */
    public static void locate(MainActivity main, double... latLons) {
        List<Location> locations = new ArrayList<>();
        // Reads values in pairs, so an odd count throws ArrayIndexOutOfBoundsException on the last
        // latitude, and no values hands over an empty result.
        for (int i = 0; i < latLons.length; i += 2) {
            Location location = new Location("test");
            location.setLatitude(latLons[i]);
            location.setLongitude(latLons[i + 1]);
            locations.add(location);
        }
        // Reads the private field named locationCallback by reflection and calls it directly, with
        // no location request involved; idling afterwards finishes the UI updates it posted.
        ReflectionHelpers.<LocationCallback>getField(main, "locationCallback").onLocationResult(LocationResult.create(locations));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static void addSensors(int... types) {
        for (int type : types) {
            // Each call adds another sensor, so asking twice for a type adds two.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(type));
        }
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The texts of the TextViews under root that are shown on screen, in layout order. */
    public static void texts(View root, List<String> out) {
        // A hidden or off-screen view cuts off its whole subtree, including children that would be
        // visible on their own.
        if (!root.isShown() || !root.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty TextViews are skipped; a view's own text comes before its children's, giving
        // depth-first layout order.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), out);
            }
        }
    }

    /** The shown TextView (or Button) under root with this text, or null. */
    public static TextView withText(View root, String text) {
        // Matches only the exact whole text; unlike texts, it requires isShown but not an
        // on-screen rectangle.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The first match in depth-first order wins, so a label repeated under root
                // returns the earliest one.
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
