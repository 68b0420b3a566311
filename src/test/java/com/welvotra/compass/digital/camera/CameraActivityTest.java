/*
 * Drives the camera screen under Robolectric with shadow cameras, a shadow GL configuration and an
 * in-memory media store. Rx I/O work and AsyncTasks run inline, so each result appears once the
 * main looper is idled. The tests cover the permission exit, the gallery thumbnail and its
 * launches, and the location overlay in metric and imperial. They also cover zoom and exposure
 * feeding the GPUImage filter chain, flash and camera switching, and capture writing a JPEG plus a
 * media-store row.
 */
package com.welvotra.compass.digital.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welvotra.compass.digital.R;
import com.welvotra.compass.digital.data.model.Photo;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTransformFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    /**
     * The fake media store installed for each test; tests add rows to it and count them.
     */
    private MediaStoreProvider store;
    /**
     * Read by the overridden saveToPictures in the capture test; when true, the frame's target
     * path is made into a directory.
     */
    private boolean targetIsFolder;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The preview view checks for OpenGL ES 2 before anything else.
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 reads as ES 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(gl);
        // A back and a front camera are registered so that the switch button has a second camera
        // to open.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", true);
        store = MediaStoreProvider.install();
        // The I/O scheduler becomes trampoline, so Rx work runs on the calling thread. AsyncTasks
        // also run inline, so results are ready after idling the main looper.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        // isMetric lives on a shared singleton, so it is put back to imperial here or the next
        // test would start in metric.
        CameraSettings.getInstance().isMetric = false;
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    private static CameraActivity launch() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Runs work posted to the main looper during setup before the test looks at views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(CameraActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void closesWithoutCameraPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // With CAMERA denied, the activity is already finishing once setup returns.
        assertTrue(Robolectric.buildActivity(CameraActivity.class).setup().get().isFinishing());
    }

    @Test
    public void galleryButtonShowsNewestPhotoAndOpensGalleryAndViewer() {
        CameraActivity activity = launch();
        // The thumbnail stays hidden while the store holds no photo.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imgGallery).getVisibility());
        store.add(new File(CameraSettings.getPhotoFolder(), "old.jpg"), 100);
        store.add(new File(CameraSettings.getPhotoFolder(), "new.jpg"), 200);
        // The rows added above notify the store's observers; idling delivers that change and the
        // thumbnail shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgGallery).getVisibility());

        activity.findViewById(R.id.imgGallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The viewer at the newest photo opens over the gallery.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        // The started intents come back one per call: first the viewer's, then the gallery's.
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Position 0 is "new.jpg", because its date_added of 200 is later than 100.
        assertEquals(0, viewer.getIntExtra("com.welvotra.compass.digital.POSITION_EXTRA", -1));
        ArrayList<Photo> photos = viewer.getParcelableArrayListExtra("com.welvotra.compass.digital.PHOTO_EXTRA");
        assertEquals("new.jpg", photos.get(0).getDisplayName());
    }

    @Test
    public void locationFillsOverlayInMetresOrFeet() {
        CameraActivity activity = launch();
        Address address = new Address(Locale.US);
        address.setAdminArea("Ontario");
        address.setLocality("Ottawa");
        // The shadow geocoder returns this address for any lookup.
        shadowOf(activity.geocoder).setFromLocation(Collections.singletonList(address));
        Location location = new Location("gps");
        location.setLatitude(48.8583);
        location.setLongitude(2.2945);
        location.setAltitude(35.4);
        location.setAccuracy(5f);
        location.setBearing(90f);

        CameraSettings.getInstance().isMetric = true;
        activity.onLocationChanged(location);
        shadowOf(Looper.getMainLooper()).idle();
        // 48.8583° is 48° and 51.498', which is 51' and 29.88", shown as 30". Likewise 2.2945°
        // gives 2° 17' 40.2", shown as 40".
        assertEquals("48°51'30\"N 2°17'40\"E", text(activity, R.id.txtLat));
        assertEquals("COURSE 90° GPS", text(activity, R.id.txtGPSCourse));
        // Altitude 35.4 m is shown rounded to 35, while accuracy keeps one decimal, as in "5.0".
        assertEquals("35 M", text(activity, R.id.lblAlt));
        assertEquals("5.0 M", text(activity, R.id.lblAccur));
        // Without an address line the admin area and locality are joined.
        assertEquals("ONTARIO, OTTAWA", text(activity, R.id.txtAddress));

        CameraSettings.getInstance().isMetric = false;
        activity.onLocationChanged(location);
        // 35.4 m × 3.28084 ≈ 116.1 ft, shown as 116. 5 m × 3.28084 ≈ 16.4 ft.
        assertEquals("116 FT", text(activity, R.id.lblAlt));
        assertEquals("16.4 FT", text(activity, R.id.lblAccur));
    }

    @Test
    public void zoomExposureFlashAndSwitchActOnCamera() {
        CameraActivity activity = launch();
        // The open Camera is taken from the session's private field so that its parameters can be
        // changed and read.
        Camera camera = ReflectionHelpers.getField(activity.cameraSession, "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("zoom-supported", "true");
        // Zoom ratios are given in hundredths, so the camera offers 1.0, 1.5 and 2.0.
        parameters.set("zoom-ratios", "100,150,200");
        camera.setParameters(parameters);
        SeekBar zoom = activity.findViewById(R.id.seekBarZoom);
        SeekBar.OnSeekBarChangeListener bars = shadowOf(zoom).getOnSeekBarChangeListener();
        GPUImageFilterGroup filters = (GPUImageFilterGroup) activity.gpuImageView.getFilter();

        bars.onProgressChanged(zoom, 14, true);
        // Progress 14 maps to 1.5, which the camera covers on its own.
        assertEquals("X 1.5", text(activity, R.id.txtZoom));
        // Past the camera's largest ratio (2.0) the preview is scaled for the rest: 3.0 / 2.0.
        bars.onProgressChanged(zoom, 29, true);
        assertEquals("X 3.0", text(activity, R.id.txtZoom));
        // getZoom returns the index into the ratio list, so 2 means the 2.0 ratio.
        assertEquals(2, camera.getParameters().getZoom());
        // Element 0 of the 3D transform is the x scale applied to the preview.
        assertEquals(1.5f, ((GPUImageTransformFilter) filters.getFilters().get(0)).getTransform3D()[0], 1e-6);

        View nightVision = activity.findViewById(R.id.btnNV);
        // The night-vision button reveals the exposure bar.
        nightVision.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layExp).getVisibility());
        SeekBar exposure = activity.findViewById(R.id.seekBarExposure);
        bars.onProgressChanged(exposure, 40, true);
        // The filter group holds the transform at index 0 and the exposure filter at index 1.
        // Progress 40 sets exposure 2.0.
        assertEquals(2.0f, (float) ReflectionHelpers.getField(filters.getFilters().get(1), "exposure"), 1e-6);

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnFlash).performClick();
        // Flash on the back camera is a torch, and the button shows as selected.
        assertEquals("torch", camera.getParameters().getFlashMode());
        assertTrue(activity.findViewById(R.id.btnFlash).isSelected());
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnSwitchCamera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the switch, the first camera's flash reads "off" and the front camera (id 1) is
        // the last one opened.
        assertEquals("off", camera.getParameters().getFlashMode());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void zoomAndExposureSurvivePauseAndResume() {
        // Built without launch() so that the controller stays at hand for pause and resume.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();
        SeekBar zoom = activity.findViewById(R.id.seekBarZoom);
        SeekBar exposure = activity.findViewById(R.id.seekBarExposure);
        SeekBar.OnSeekBarChangeListener bars = shadowOf(zoom).getOnSeekBarChangeListener();
        // setProgress moves the bars, and the listener is then called by hand as a user change.
        // Both the bar positions and the applied values are therefore set before the pause.
        zoom.setProgress(14);
        bars.onProgressChanged(zoom, 14, true);
        exposure.setProgress(40);
        bars.onProgressChanged(exposure, 40, true);

        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The new filter chain takes the bars' values.
        GPUImageFilterGroup filters = (GPUImageFilterGroup) activity.gpuImageView.getFilter();
        assertEquals(1.5f, ((GPUImageTransformFilter) filters.getFilters().get(0)).getTransform3D()[0], 1e-6);
        assertEquals(2.0f, (float) ReflectionHelpers.getField(filters.getFilters().get(1), "exposure"), 1e-6);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void captureSavesJpegWithOrWithoutDescription() throws IOException {
        CameraActivity activity = launch();
        // GPUImage's frame grab needs OpenGL: this view saves a plain frame where it would.
        activity.gpuImageView = new GPUImageView(activity) {
            @Override
            public void saveToPictures(String folder, String name, OnPictureSavedListener listener) {
                File file = new File(CameraSettings.getPhotoFolder(), name);
                if (targetIsFolder) {
                    // A folder holds the picture's path, so the JPEG cannot be written there.
                    file.mkdirs();
                    file = new File(file, "frame.jpg");
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // A 40 × 30 ARGB frame is compressed as a JPEG at quality 90.
                    Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
                // The listener gets the file's URI, as GPUImage's own save reports it.
                listener.onPictureSaved(Uri.fromFile(file));
            }
        };

        Camera camera = ReflectionHelpers.getField(activity.cameraSession, "camera");
        Camera.Parameters parameters = camera.getParameters();
        // With autofocus offered and selected, capture waits for the autofocus callback, which
        // capture() fires by hand.
        parameters.set("focus-mode-values", "auto");
        parameters.setFocusMode("auto");
        camera.setParameters(parameters);
        AlertDialog dialog = capture(activity, camera);
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Bridge");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView description = activity.findViewById(R.id.txtDescPort);
        assertEquals("Bridge", description.getText().toString());
        assertEquals(View.VISIBLE, description.getVisibility());
        File[] saved = CameraSettings.getPhotoFolder().listFiles();
        // Only one file is left in the folder, so the overlay capture is not stored next to a
        // separate frame file.
        assertEquals(1, saved.length);
        // The file holds the overlay layout's capture, not the bare 40x30 frame.
        Bitmap picture;
        try (FileInputStream in = new FileInputStream(saved[0])) {
            picture = BitmapFactory.decodeStream(in);
        }
        // Equal widths show that the portrait overlay's size, not the 40-pixel frame, set the
        // picture's size.
        assertEquals(activity.findViewById(R.id.layPort).getWidth(), picture.getWidth());
        // The saved picture is also entered in the media store.
        assertEquals(1, store.count());

        // Turned sideways, the landscape overlay is drawn and turned upright.
        activity.deviceOrientation = 90;
        // The negative button saves without a description, and the description label is hidden
        // again.
        capture(activity, camera).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, description.getVisibility());
        assertEquals(2, store.count());
        File[] both = CameraSettings.getPhotoFolder().listFiles();
        assertEquals(2, both.length);
        // listFiles gives no set order, so the new file is whichever one is not the first picture.
        File second = both[0].equals(saved[0]) ? both[1] : both[0];
        try (FileInputStream in = new FileInputStream(second)) {
            // The landscape overlay is turned upright, so its height becomes the picture's width.
            assertEquals(activity.findViewById(R.id.layLand).getHeight(), BitmapFactory.decodeStream(in).getWidth());
        }

        // A picture that cannot be written gets no media-store row, and the user is told.
        targetIsFolder = true;
        capture(activity, camera).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at 2 and the error toast is shown.
        assertEquals(2, store.count());
        assertEquals(activity.getString(R.string.some_error), ShadowToast.getTextOfLatestToast());
    }

    private static AlertDialog capture(CameraActivity activity, Camera camera) {
        // Earlier work is settled first so that the capture button is ready to be clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnCapture).performClick();
        // The capture focuses a second after the storage permission is confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A successful autofocus leads to the description dialog, which is returned as the latest
        // dialog.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
