/*
 * Drives the compass page through Robolectric. openCompass grants the camera permission,
 * optionally registers a shadow camera "0" that reports a flash, adds an orientation sensor and
 * opens the page. It keeps the sensor manager shadow, the fragment and its root view in fields
 * that send, text and every test read afterwards, so each test must call openCompass first. Tests
 * then push fake sensor events, tap views, and check labels, the dial's mode, the torch state of
 * camera "0" and which sensor listeners remain registered.
 */
package com.welvotra.compass.digital.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvotra.compass.digital.FakeMaps;
import com.welvotra.compass.digital.MainActivity;
import com.welvotra.compass.digital.R;
import com.welvotra.compass.digital.Screens;
import com.welvotra.compass.digital.sensor.view.SmartCompassMasterview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompassFragmentTest {
    private ShadowSensorManager sensors;
    private CompassFragment page;
    private View root;

    private CameraManager cameras;

    /**
     * With withFlash false no camera is added at all, which is the case noFlashlightIsReported
     * relies on to get the missing-flashlight toast.
     */
    private void openCompass(boolean withFlash) throws Exception {
        Screens.grant(Manifest.permission.CAMERA);
        cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        if (withFlash) {
            // The characteristics start empty and only FLASH_INFO_AVAILABLE is set through the
            // shadow, so the page sees a camera whose one known trait is a flash.
            CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
            ((ShadowCameraCharacteristics) org.robolectric.shadow.api.Shadow.extract(c))
                    .set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
            shadowOf(cameras).addCamera("0", c);
        }
        // The orientation sensor has to exist before the page opens so the page can register a
        // listener for it.
        Screens.addSensors(Sensor.TYPE_ORIENTATION);
        MainActivity activity = Screens.openPage(R.id.action_compass);
        sensors = shadowOf(activity.getSystemService(SensorManager.class));
        page = Screens.shownPage(activity, CompassFragment.class);
        root = page.requireView();
    }

    /**
     * Builds an event for a new sensor of the given type, carrying the values as given, and hands
     * it to every listener on the page's sensor manager; that is how a magnetic-field event
     * reaches the page even though only an orientation sensor was added.
     */
    private void send(int type, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(type)).setValues(values).build());
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void headingAndFieldLabels() throws Exception {
        openCompass(true);
        send(Sensor.TYPE_ORIENTATION, 10f, 0f, 0f);
        assertEquals("10°North", text(R.id.tvDirection));
        send(Sensor.TYPE_ORIENTATION, 200f, 0f, 0f);
        assertEquals("200°South-west", text(R.id.tvDirection));
        // 350.6 shows as 350, so the degree value is cut to a whole number rather than rounded,
        // which would give 351; it still falls under North.
        send(Sensor.TYPE_ORIENTATION, 350.6f, 0f, 0f);
        assertEquals("350°North", text(R.id.tvDirection));
        // The field strength is the length of the three values: sqrt(30² + 40² + 0²) = 50.
        send(Sensor.TYPE_MAGNETIC_FIELD, 30f, 40f, 0f);
        assertEquals("50μT", text(R.id.compass_tv_magnetic));
    }

    @Test
    public void directionModeSetsTheTarget() throws Exception {
        openCompass(true);
        SmartCompassMasterview dial = root.findViewById(R.id.compass_view);
        FakeMaps.allowClicks();
        root.findViewById(R.id.iv_direction).performClick();
        assertTrue(dial.isDirectionMode());
        // The seek bar panel is visible only while direction mode is on, and is gone again once
        // the mode is switched off.
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_all_sb).getVisibility());
        ((SeekBar) root.findViewById(R.id.sb_direction)).setProgress(90);
        // A seek bar progress of 90 becomes the target 90 with the label East.
        assertEquals("90°East", text(R.id.tv_direction_value));
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.iv_direction).performClick();
        assertFalse(dial.isDirectionMode());
        assertEquals(View.GONE, root.findViewById(R.id.rl_all_sb).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void flashlightTogglesTheTorch() throws Exception {
        openCompass(true);
        View button = root.findViewById(R.id.btn_on_off_light);
        button.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        button.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void leavingThePageReleasesSensorsAndTorch() throws Exception {
        openCompass(true);
        root.findViewById(R.id.btn_on_off_light).performClick();
        // Detaching the fragment tears down its view, which must switch off the torch left on
        // above and unregister the fragment as a sensor listener.
        page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertFalse(sensors.hasListener(page));
    }

    @Test
    public void noFlashlightIsReported() throws Exception {
        openCompass(false);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_no_flashlight),
                ShadowToast.getTextOfLatestToast());
    }
}
