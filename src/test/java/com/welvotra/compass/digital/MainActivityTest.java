/*
 * Checks MainActivity's start under different permissions and sensors, its bottom-bar navigation,
 * the location path to the compass page, and text contrast. Each test sets permissions and sensors
 * before Screens.start, because the activity reads them while it starts. The location test then
 * feeds fixes through the activity's LocationCallback and runs the address service's handler
 * itself with the intent the activity sent.
 */
package com.welvotra.compass.digital;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.ViewModelProvider;

import com.welvotra.compass.digital.camera.CameraActivity;
import com.welvotra.compass.digital.server.GpsCompassService;
import com.welvotra.compass.digital.utils.GeoFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Both location permissions, granted together and expected together in the permission request.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsBarAndEachItemOpensItsPage() throws Exception {
        Screens.grant(LOCATION);
        // The accelerometer and magnetometer keep the start clear of the unsupported-device
        // dialog.
        Screens.addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        MainActivity activity = Screens.start();
        List<String> texts = new ArrayList<>();
        // Screens.texts collects only shown labels in layout order, so this list also pins the
        // order of items on the bar.
        Screens.texts(activity.bottomNav, texts);
        assertEquals(Arrays.asList("Compass", "Clock", "Weather", "Map", "Settings", "Camera"), texts);
        assertEquals(0, activity.viewPager.getCurrentItem());

        // Pairs of bottom-bar item and pager index; each tap starts from the page the previous one
        // opened, and the last returns to page 0.
        int[][] pages = {{R.id.action_map, 3}, {R.id.action_clock, 1}, {R.id.action_setting, 4}, {R.id.action_weather, 2}, {R.id.action_compass, 0}};
        for (int[] page : pages) {
            activity.bottomNav.findViewById(page[0]).performClick();
            idle();
            assertEquals(page[1], activity.viewPager.getCurrentItem());
        }
        // The camera asks for its permission, then opens the camera.
        activity.bottomNav.findViewById(R.id.action_camera).performClick();
        // With CAMERA not yet granted, the first tap only requests it and starts nothing.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Granting in the shadow application is enough for the second tap; no permission result is
        // delivered here.
        Screens.grant(Manifest.permission.CAMERA);
        idle();
        activity.bottomNav.findViewById(R.id.action_camera).performClick();
        // The activity has started nothing else, so the next started activity is the camera's.
        assertEquals(CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionSheetAsksForLocationAndGrantSetsReady() throws Exception {
        // No permission is granted, so the start shows the permission sheet as a popup window.
        Screens.addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        MainActivity activity = Screens.start();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        List<String> texts = new ArrayList<>();
        Screens.texts(sheet.getContentView(), texts);
        // Pins every shown line of the sheet in layout order; empty TextViews do not appear.
        assertEquals(Arrays.asList("Permissions this app needs", "Location", "(Required)",
                "Shows your coordinates, address, weather and map position.", "Camera", "(Optional)",
                "Takes photos with the GPS camera.", "Storage", "(Optional)", "Saves and shows the photos you take.",
                "These accesses are used only to serve you better.", "Confirm"), texts);

        Screens.withText(sheet.getContentView(), "Confirm").performClick();
        // Confirm closes the sheet, and the request it makes holds both location permissions.
        assertFalse(sheet.isShowing());
        assertArrayEquals(LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        Screens.grant(LOCATION);
        // The test grants in the shadow first, so the permissions are held, then calls the result
        // handler itself with request code 1000 and two grants.
        activity.onRequestPermissionsResult(1000, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // locationReady is a LiveData read directly: true here, and still null when the start
        // never set it.
        assertTrue(new ViewModelProvider(activity).get(LocationViewModel.class).locationReady.getValue());
    }

    @Test
    public void withoutMagnetometerTheDeviceIsUnsupported() throws Exception {
        Screens.grant(LOCATION);
        Screens.addSensors(Sensor.TYPE_ACCELEROMETER);
        MainActivity activity = Screens.start();
        // The first dialog shown since the start; a missing magnetometer is expected to show it
        // even with location granted.
        Dialog dialog = ShadowDialog.getShownDialogs().get(0);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.lbl_device_unsupport),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The unsupported path never marks location as ready.
        assertEquals(null, new ViewModelProvider(activity).get(LocationViewModel.class).locationReady.getValue());
    }

    /** The Geocoder of a place with an address. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "10 Downing Street");
            address.setAddressLine(1, "London");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = AddressGeocoder.class)
    public void locationUpdateShowsCoordinatesAndAddressOnCompassTab() throws Exception {
        Screens.grant(LOCATION);
        Screens.addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        MainActivity activity = Screens.start();
        // Two fixes in one result; the assertions below expect the second, last fix to be the one
        // shown.
        Screens.locate(activity, 48.85, 2.35, 51.5034, -0.1276);

        TextView lonLat = activity.findViewById(R.id.txt_lon_lat);
        // Longitude first, then latitude, each as degrees, minutes and seconds with its cardinal
        // letter, split by a line break.
        assertEquals(GeoFormatter.formatDegreesMinutesSeconds(-0.1276f) + " " + GeoFormatter.getCardinalDirection(-0.1276f) + "\n"
                + GeoFormatter.formatDegreesMinutesSeconds(51.5034f) + " " + GeoFormatter.getCardinalDirection(51.5034f),
                lonLat.getText().toString());

        // One address lookup per location; the last one is for the last location.
        android.content.Intent lookup = null;
        // Drains the started-services queue and keeps the last lookup intent.
        for (android.content.Intent next; (next = shadowOf(activity).getNextStartedService()) != null; ) {
            lookup = next;
        }
        // The last lookup carries the last fix, latitude 51.5034.
        assertEquals(51.5034, ((Location) lookup.getParcelableExtra(GpsCompassService.LOCATION_DATA_EXTRA)).getLatitude(), 1e-9);
        // Run here on the main thread: Robolectric's ResultReceiver answers on the sender's thread.
        ReflectionHelpers.callInstanceMethod(Robolectric.buildService(GpsCompassService.class).create().get(),
                "onHandleIntent", ReflectionHelpers.ClassParameter.from(android.content.Intent.class, lookup));
        // Lets the main looper handle the result the service sent before the address is read.
        idle();
        TextView address = activity.findViewById(R.id.txt_address);
        // The address lines come back joined by a newline.
        assertEquals("10 Downing Street\nLondon", address.getText().toString());
    }

    /** Texts with no colour of their own read on the dark pages; the tab labels on the white bar. */
    @Test
    public void textsReadAgainstWhatIsBehindThem() throws Exception {
        MainActivity activity = Screens.openPage(R.id.action_setting);
        // The page colour the labels are measured against.
        int page = activity.getColor(R.color.background);
        TextView label = Screens.withText(activity.viewPager, activity.getString(R.string.lbl_temperature_unit));
        // calculateContrast gives a ratio from 1 to 21 and needs an opaque background; 3 is the
        // lowest ratio the test accepts.
        assertTrue(ColorUtils.calculateContrast(label.getCurrentTextColor(), page) >= 3);
        TextView magnetic = activity.findViewById(R.id.compass_tv_magnetic);
        // This field shows its hint colour, so the hint colour is the one measured.
        assertTrue(ColorUtils.calculateContrast(magnetic.getCurrentHintTextColor(), page) >= 3);
        TextView tab = Screens.withText(activity.bottomNav, activity.getString(R.string.tab_compass));
        // Tab labels sit on the white bottom bar, so white is their background.
        assertTrue(ColorUtils.calculateContrast(tab.getCurrentTextColor(), Color.WHITE) >= 3);
    }
}
