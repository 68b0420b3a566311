/*
 * Exercises the map page. The @Before method makes RxJava's io work run on the calling thread,
 * adds an orientation sensor and opens the page; the @After method undoes the scheduler change.
 * Tests feed accelerometer and magnetic-field events, wait on the real clock for the page's clock
 * thread, call the map callbacks directly with a FakeMaps map, and read back labels, rotation
 * animations and started intents. The private fields clockThread, listener and geocoder are
 * reached through reflection, so renaming them in the fragment breaks these tests.
 */
package com.welvotra.compass.digital.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.welvotra.compass.digital.FakeMaps;
import com.welvotra.compass.digital.MainActivity;
import com.welvotra.compass.digital.R;
import com.welvotra.compass.digital.Screens;
import com.welvotra.compass.digital.area.AreaMapsActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class CompassMapFragmentTest {
    /**
     * The share text expected for the map at 48.85837, 2.294481, with both coordinates written to
     * six decimals, so 48.85837 appears as 48.858370.
     */
    private static final String PLACE = "http://www.google.com/maps/place/48.858370,2.294481";
    private MainActivity activity;
    private ShadowSensorManager sensors;
    private CompassMapFragment fragment;
    private View root;

    @Before
    public void openMap() throws Exception {
        // A trampoline scheduler runs each io task at once on the subscribing thread, so
        // io-scheduled work finishes inside the call that starts it, before the assertions.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Screens.addSensors(Sensor.TYPE_ORIENTATION);
        activity = Screens.openPage(R.id.action_map);
        sensors = shadowOf(activity.getSystemService(SensorManager.class));
        fragment = Screens.shownPage(activity, CompassMapFragment.class);
        root = fragment.requireView();
    }

    @After
    public void resetRx() {
        // Without this reset the trampoline handler would stay in place for tests that run later
        // in the same JVM.
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The short sleep keeps consecutive events at least two milliseconds apart.
     */
    private void send(int type, float... values) throws InterruptedException {
        Thread.sleep(2);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(type)).setValues(values).build());
    }

    private void click(int id) {
        FakeMaps.allowClicks();
        root.findViewById(id).performClick();
        idle();
    }

    @Test
    public void clockTicksAndHeadingShows() throws Exception {
        // Sleeping past a full second gives the clock thread time to post an update before the
        // labels are read; after the second wait below, the local time text must have changed.
        Thread.sleep(1100);
        idle();
        String local = text(R.id.tv_local_time);
        assertTrue(local, local.startsWith("Local "));
        assertTrue(text(R.id.tv_gmt_time).startsWith("GMT "));
        // The day label is three capital letters, then the date as two digits, a dot, two digits,
        // a dot and four digits.
        assertTrue(text(R.id.tv_day).matches("[A-Z]{3} \\d\\d\\.\\d\\d\\.\\d{4}"));
        Thread.sleep(1100);
        idle();
        assertNotEquals(local, text(R.id.tv_local_time));

        // Flat device, the magnetic north 45° to the left of the top edge: heading 45.
        for (int i = 0; i < 10; i++) {
            send(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f);
            send(Sensor.TYPE_MAGNETIC_FIELD, -14.1f, 14.1f, -40f);
        }
        // The number, the direction label and the heading text all come from the same reading of
        // 45, which falls under NE.
        assertEquals("45", text(R.id.tv_number_direction));
        assertEquals("°NE", text(R.id.tv_direction_map));
        assertEquals("45°", text(R.id.tv_handing));
        assertTrue(root.findViewById(R.id.iv_balance_map).getAnimation() != null);
    }

    @Test
    public void dialAndNeedleTurnTheShortWayAcrossNorth() throws Exception {
        // Ten pairs of readings set the heading to 350 before the turn towards 10 starts.
        for (int i = 0; i < 10; i++) {
            send(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f);
            send(Sensor.TYPE_MAGNETIC_FIELD, 3.5f, 19.7f, -40f); // heading 350
        }
        for (int i = 0; i < 40; i++) {
            send(Sensor.TYPE_MAGNETIC_FIELD, -3.5f, 19.7f, -40f); // heading 10, reached through north
            RotateAnimation dial = (RotateAnimation) root.findViewById(R.id.iv_compass_map).getAnimation();
            RotateAnimation needle = (RotateAnimation) root.findViewById(R.id.iv_balance_map).getAnimation();
            float from = ReflectionHelpers.getField(dial, "mFromDegrees");
            float to = ReflectionHelpers.getField(dial, "mToDegrees");
            // Each animation step moves less than 5 degrees, so going from 350 to 10 takes the
            // short 20 degree arc through north instead of swinging back through south.
            assertTrue(from + " to " + to, Math.abs(to - from) < 5);
            // The needle's animation must start and end at exactly the same angles as the dial's.
            assertEquals(from, (float) ReflectionHelpers.getField(needle, "mFromDegrees"), 0);
            assertEquals(to, (float) ReflectionHelpers.getField(needle, "mToDegrees"), 0);
        }
        // After forty readings the shown heading must have settled below 20, near the target of
        // 10.
        assertTrue(Integer.parseInt(text(R.id.tv_number_direction)) < 20);
    }

    @Test
    public void closedPageReleasesSensorsAndStopsItsClock() throws Exception {
        // The thread is read before removal so it can still be checked once the fragment is gone.
        Thread clock = ReflectionHelpers.getField(fragment, "clockThread");
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(sensors.hasListener(fragment));
        // Both the fragment itself and the separate listener it holds must be unregistered.
        assertFalse(sensors.hasListener(ReflectionHelpers.getField(fragment, "listener")));
        // Waits up to three seconds for the thread to end on its own.
        clock.join(3000);
        assertFalse(clock.isAlive());
    }

    @Test
    public void cameraStopShowsCoordinatesAndAddress() {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "Champ de Mars, Paris");
        // The geocoder shadow returns this one address for any lookup, so the location name has a
        // known value.
        shadowOf((Geocoder) ReflectionHelpers.getField(fragment, "geocoder"))
                .setFromLocation(Collections.singletonList(address));
        fragment.onMapReady(FakeMaps.map(48.85837, 2.294481));
        // onCameraIdle is where the page reads the camera target and fills the labels; onMapReady
        // alone is not checked.
        fragment.onCameraIdle();
        idle();
        // Degrees, minutes and seconds are whole numbers: 0.85837° × 60 = 51.502', giving 51, and
        // 0.502' × 60 = 30.1", giving 30.
        assertEquals("48°51'30 N", text(R.id.tv_lat3));
        assertEquals("2°17'40 E", text(R.id.tv_lon3));
        assertTrue(text(R.id.tv_lat2).startsWith("48.85837"));
        assertTrue(text(R.id.tv_lon2).startsWith("2.29448"));
        // The decimal-minute labels equal whole minutes plus whole seconds over 60: 51 + 30/60 =
        // 51.500 and 17 + 40/60 = 17.667, not the raw 51.502 and 17.669.
        assertEquals("48°51.500 N", text(R.id.tv_lat1));
        assertEquals("2°17.667 E", text(R.id.tv_lon1));
        assertEquals("Champ de Mars, Paris", text(R.id.tv_name_location));
    }

    @Test
    public void buttonsShareSwitchAndOpenTheAreaTool() {
        fragment.onMapReady(FakeMaps.map(48.85837, 2.294481));
        ShadowActivity shadow = shadowOf(activity);

        // The share button starts a chooser whose wrapped intent carries the place link as its
        // text; the SMS row puts the same link in sms_body.
        click(R.id.iv_share_map);
        Intent chooser = shadow.getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(PLACE, share.getStringExtra(Intent.EXTRA_TEXT));
        click(R.id.tv_send_sms);
        assertEquals(PLACE, shadow.getNextStartedActivity().getStringExtra("sms_body"));

        // Four taps take the map type from normal to satellite, then to a type not checked here,
        // then hybrid and back to normal.
        click(R.id.iv_type_map);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, FakeMaps.mapType());
        click(R.id.iv_type_map);
        click(R.id.iv_type_map);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, FakeMaps.mapType());
        click(R.id.iv_type_map);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, FakeMaps.mapType());

        // The stored rotation setting is read first, so the check holds whichever value it starts
        // with.
        boolean rotation = AppSettings.isRotationEnabled();
        click(R.id.iv_rotation);
        assertEquals(!rotation, AppSettings.isRotationEnabled());
        // The icon shows the state after the tap: if rotation was on, the tap turns it off and the
        // disable icon is shown.
        assertSame(rotation ? fragment.icRotateDisable : fragment.icRotateEnable,
                ((ImageView) root.findViewById(R.id.iv_rotation)).getDrawable());

        click(R.id.ic_area_action);
        Intent area = shadow.getNextStartedActivity();
        assertEquals(AreaMapsActivity.class.getName(), area.getComponent().getClassName());
        // The area tool receives the location under this extra key.
        assertTrue(area.hasExtra("com.welvotra.compass.digital.LOCATION_DATA_EXTRA"));
    }
}
