/*
 * Runs a full-screen camera screen that shows the live preview through a GPU filter chain, with
 * zoom and exposure sliders, flash, tap-to-focus and an overlay of coordinates, course, altitude,
 * accuracy, address and a ticking clock. Location fixes flow from the fused provider into
 * lastLocation and the overlay views, and each fix may start one background reverse-geocoding task
 * at a time, gated by addressPending. A capture runs from the storage-permission check through
 * focusing to prepareCapture, which copies the overlay into hidden portrait and landscape layouts.
 * It then renders the filtered frame, asks for an optional description, composes frame and overlay
 * into one bitmap and writes it as a JPEG into the shared Pictures folder and the media store.
 * cameraSession owns the open Camera, and onResume must attach the preview view before starting
 * the session and rebuilding the filters, while onPause releases both again.
 */
package com.welvotra.compass.digital.camera;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.welvotra.compass.digital.BaseActivity;
import com.welvotra.compass.digital.R;
import com.welvotra.compass.digital.data.model.Photo;
import com.welvotra.compass.digital.utils.AppHelper;
import com.welvotra.compass.digital.utils.CameraHelper;
import com.welvotra.compass.digital.utils.CompassUtils;
import com.welvotra.compass.digital.utils.FontUtils;
import com.welvotra.compass.digital.view.RotateImageViewN;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTransformFilter;

/**
 * Serves as its own listener for both sliders, for the button clicks and for the EasyPermissions
 * results.
 */
public class CameraActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, EasyPermissions.PermissionCallbacks {

    protected static final String TAG = "CameraActivity";

    /**
     * Single-finger taps focus only while this is true; the preview's touch listener sets it back
     * to true on every ACTION_UP.
     */
    public boolean touchEnabled = true;
    /**
     * Read once in initContent from the FEATURE_CAMERA_FLASH system feature; when false the flash
     * button only shows a message.
     */
    private boolean hasFlash;
    /**
     * Mirrors whether torch mode was last set successfully, and drives the selected state of
     * btnFlash.
     */
    private boolean flashOn;
    /**
     * Snapshot of deviceOrientation taken in prepareCapture, so a rotation while the description
     * dialog is open does not change the layout saveBitmap uses.
     */
    private int imageRotation = 0;
    /**
     * Preview scale written into zoomMatrixFilter: 1 while hardware zoom covers zoomLevel,
     * otherwise the remaining factor beyond the camera's largest ratio.
     */
    private float zoomFactor = 1.0f;
    /**
     * Requested total zoom, kept between 1 and 30 by setZoom.
     */
    private float zoomLevel = 1.0f;
    public Handler clockHandler;
    /**
     * Locale.US keeps the digits and separators of the overlay date independent of the device
     * language.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd.yyyy", Locale.US);
    public GPUImageView gpuImageView;
    /**
     * Group of zoomMatrixFilter followed by the exposure filter, rebuilt by applyFilters each time
     * the preview is attached or refreshed.
     */
    private GPUImageFilter filterChain;
    /**
     * Null until the first applyFilters, which is why onProgressChanged checks it before passing
     * exposure changes on.
     */
    private ImageEffectApplier exposureController;
    /**
     * First filter of the chain; applyZoom writes the digital zoom scale matrix into it.
     */
    private GPUImageTransformFilter zoomMatrixFilter;
    private PhotoViewModel galleryViewModel;
    public CameraHelper cameraHelper;
    public CameraSession cameraSession;
    /**
     * Removing hideFocusRunnable before a new focus keeps an older one-second timer from hiding
     * the new indicator early.
     */
    public Handler focusHandler = new Handler();
    public Runnable hideFocusRunnable = new Runnable() {
        @Override
        public void run() {
            imgFocus.setVisibility(View.GONE);
        }
    };
    private CompassSensorListener compass;
    /**
     * Built by createLocationRequest in initContent; startLocationUpdates in onResume passes it to
     * the provider.
     */
    protected LocationRequest locationRequest;
    private FusedLocationProviderClient locationClient;
    private LocationCallback locationCallback;
    public Geocoder geocoder;
    /**
     * True while no geocoding task is running; requestAddress clears it and onPostExecute sets it
     * again, so at most one lookup runs at a time.
     */
    public boolean addressPending = true;
    protected Location lastLocation;
    /**
     * Pixel size of the default display, read first in initContent and used for the overlay
     * offsets and the landscape rotation in saveBitmap.
     */
    public int screenWidth;
    public int screenHeight;
    private OrientationEventListener orientationListener;
    /**
     * Device rotation reduced by the orientation listener to 0, 90 or 270 degrees.
     */
    public int deviceOrientation = 0;

    @BindView(R.id.layRoot)
    RelativeLayout layRoot;
    @BindView(R.id.layLandInfo)
    View layLandInfo;
    @BindView(R.id.layPort)
    View layPort;
    @BindView(R.id.viewAnim)
    View viewAnim;
    @BindView(R.id.txtLat)
    TextView txtLat;
    @BindView(R.id.txtDateTime)
    TextView txtDateTime;
    @BindView(R.id.txtAddress)
    TextView txtAddress;
    @BindView(R.id.lblAccur)
    TextView lblAccur;
    /**
     * The views suffixed 1 and 2 are copies of the live overlay that prepareCapture fills before
     * the hidden capture layouts are drawn into a bitmap.
     */
    @BindView(R.id.txtLat1)
    TextView txtLat1;
    @BindView(R.id.txtDateTime1)
    TextView txtDateTime1;
    @BindView(R.id.txtAddress1)
    TextView txtAddress1;
    @BindView(R.id.txtGPSCourse)
    TextView txtGPSCourse;
    @BindView(R.id.txtCourse)
    TextView txtCourse;
    @BindView(R.id.txtLat2)
    TextView txtLat2;
    @BindView(R.id.txtDateTime2)
    TextView txtDateTime2;
    @BindView(R.id.txtAddress2)
    TextView txtAddress2;
    @BindView(R.id.txtCourse2)
    TextView txtCourse2;
    @BindView(R.id.txtGPSCourse1)
    TextView txtGPSCourse1;
    @BindView(R.id.txtCourse1)
    TextView txtCourse1;
    @BindView(R.id.lblAlt)
    TextView lblAlt;
    @BindView(R.id.lblAlt1)
    TextView lblAlt1;
    @BindView(R.id.lblAccur1)
    TextView lblAccur1;
    @BindView(R.id.lblAlt2)
    TextView lblAlt2;
    @BindView(R.id.lblAccur2)
    TextView lblAccur2;
    @BindView(R.id.txtGPSCourse2)
    TextView txtGPSCourse2;
    @BindView(R.id.imgFocus)
    ImageView imgFocus;
    @BindView(R.id.txtDescPort)
    TextView txtDescPort;
    @BindView(R.id.layExp)
    View layExp;
    @BindView(R.id.layZoom)
    View layZoom;
    @BindView(R.id.imgPort)
    ImageView imgPort;
    @BindView(R.id.imgLand)
    ImageView imgLand;
    @BindView(R.id.layLand)
    View layLand;
    @BindView(R.id.bottomBar)
    View bottomBar;
    @BindView(R.id.layTools)
    View layTools;
    @BindView(R.id.txtZoom)
    TextView txtZoom;
    @BindView(R.id.layInfo)
    View layInfo;
    @BindView(R.id.seekBarExposure)
    SeekBar seekBarExposure;
    @BindView(R.id.seekBarZoom)
    SeekBar seekBarZoom;
    @BindView(R.id.btnFlash)
    ImageView btnFlash;
    @BindView(R.id.btnSwitchCamera)
    RotateImageViewN btnSwitchCamera;
    @BindView(R.id.imgGallery)
    RotateImageViewN imgGallery;
    @BindView(R.id.txtDescLand)
    TextView txtDescLand;

    /**
     * Moves the focus ring to the tapped point, switches the camera to single auto focus and
     * starts it; onFocusResult swaps the icon and hides it a second later. Any camera error shows
     * the failed icon and schedules the same hide.
     */
    public void focusAt(MotionEvent motionEvent) {
        if (cameraSession == null || cameraSession.camera == null) {
            return;
        }
        focusHandler.removeCallbacks(hideFocusRunnable);
        // Centres the ring on the touch: a tap at x 500 with a 100 px wide ring puts its left edge
        // at 450.
        imgFocus.setX(motionEvent.getX() - imgFocus.getWidth() / 2);
        imgFocus.setY(motionEvent.getY() - imgFocus.getHeight() / 2);
        imgFocus.setImageResource(R.drawable.focus);
        imgFocus.setVisibility(View.VISIBLE);
        try {
            cameraSession.camera.cancelAutoFocus();
            Camera.Parameters parameters = cameraSession.camera.getParameters();
            // After a tap the camera stays in auto mode until openCamera sets continuous-picture
            // again, so the next capture in triggerAutoFocus runs a focus pass first.
            if (!parameters.getFocusMode().contentEquals("auto")) {
                parameters.setFocusMode("auto");
            }
            cameraSession.camera.cancelAutoFocus();
            cameraSession.camera.setParameters(parameters);
            // The preview has to be running for autoFocus to be accepted by the camera.
            cameraSession.camera.startPreview();
            cameraSession.camera.autoFocus((success, camera) -> onFocusResult(success, camera));

        } catch (Exception e) {
            e.printStackTrace();
            imgFocus.setImageResource(R.drawable.focus_failed);
            focusHandler.postDelayed(hideFocusRunnable, 1000L);
        }
    }

    private void createLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(60000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    public void checkLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        builder.build();
    }

    /**
     * Reopens the camera when needed and reaches prepareCapture on every path where a camera
     * exists: directly in continuous-picture mode or when auto focus is unsupported, after the
     * focus callback otherwise, and as a fallback when any call throws. If no camera can be
     * opened, nothing is captured.
     */
    public void triggerAutoFocus() {
        if (cameraSession.camera == null) {
            cameraSession.camera = cameraSession.getCamera(cameraSession.cameraId);
        }
        if (cameraSession.camera != null) {
            try {
                if (cameraSession.camera.getParameters().getFocusMode().equals("continuous-picture")) {
                    prepareCapture();
                } else {
                    List<String> supportedFocusModes = cameraSession.camera.getParameters().getSupportedFocusModes();
                    if (supportedFocusModes == null || !supportedFocusModes.contains("auto")) {
                        prepareCapture();
                    } else {
                        try {
                            cameraSession.camera.autoFocus((success, camera) -> onFocusComplete(success, camera));
                        } catch (Exception e) {
                            e.printStackTrace();
                            prepareCapture();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                prepareCapture();
            }
        }
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap; a view with zero
     * width or height makes createBitmap throw.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }


    /**
     * Uses the physical horizontal dpi rather than the density bucket: with xdpi 320, 32 dp
     * becomes 64 px.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * (getResources().getDisplayMetrics().xdpi / 160.0f));
    }

    /**
     * Creates a fresh preview view on each resume and inserts it at index 0 so every overlay stays
     * drawn above it; onPause removes it again.
     */
    public void attachGpuView() {
        gpuImageView = new GPUImageView(this);
        layRoot.addView(gpuImageView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        gpuImageView.setOnTouchListener(new View.OnTouchListener() {
            // Movement tolerance in pixels between down and up: down at (100, 100) and up at (250,
            // 180) still counts as a tap, up at (350, 100) does not.
            private int touchSlop = 200;
            private float downX;
            private float downY;

            private boolean isTap(float startX, float endX, float startY, float endY) {
                return Math.abs(startX - endX) <= this.touchSlop && Math.abs(startY - endY) <= this.touchSlop;
            }

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // With no open camera the event is left unconsumed.
                if (cameraSession == null || cameraSession.camera == null) {
                    return false;
                }
                // A single-finger tap (little movement between down and up) focuses at that point
                if (motionEvent.getPointerCount() == 1 && touchEnabled) {
                    int action = motionEvent.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                    } else if (action == MotionEvent.ACTION_UP && isTap(downX, motionEvent.getX(), downY, motionEvent.getY())) {
                        focusAt(motionEvent);
                    }
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    touchEnabled = true;
                }
                // Consuming ACTION_DOWN is what makes the later ACTION_UP of the same gesture
                // arrive here.
                return true;
            }
        });
    }

    public void readScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Loads the photo's content URI into the gallery thumbnail; with showAnimation it also fades
     * viewAnim to opaque over 200 ms and drops it back to transparent at the end, a white flash
     * effect. The only call shown passes false.
     */
    private void loadGalleryThumbnail(boolean showAnimation, Photo photo) {
        Glide
                .with(this)
                .load(photo.getContentUri())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgGallery);
        if (showAnimation) {
            viewAnim
                    .animate()
                    .alpha(1f)
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            viewAnim.setAlpha(0f);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }

                        @Override
                        public void onAnimationStart(Animator animator) {
                        }
                    })
                    .start();
        }
    }

    /**
     * Called from the geocoding task so that no lookup is attempted without a connected or
     * connecting network.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void onLocationChanged(Location location) {
        lastLocation = location;
        updateLocationViews();
    }

    /**
     * A missing location permission surfaces as SecurityException, which is only logged.
     */
    public void stopLocationUpdates() {
        try {
            locationClient.removeLocationUpdates(locationCallback);
        } catch (SecurityException e) {
            Log.e(TAG, "Lost location permission. Could not remove updates. " + e);
        }
    }

    public void startLocationUpdates() {
        try {
            // Looper.myLooper is the main looper here, since onResume and onActivityResult run on
            // the UI thread, so location callbacks also arrive on it and may touch views.
            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        } catch (SecurityException e) {
            Log.e(TAG, "Lost location permission. Could not request updates. " + e);
        }
    }

    /**
     * Reverse-geocodes a latitude and longitude pair off the UI thread into a display string; an
     * empty string stands for no network, no match or a geocoder error.
     */
    public class AddressLookupTask extends AsyncTask<Double, Void, String> {

        @Override
        public String doInBackground(Double... coordinates) {
            if (!isNetworkAvailable()) {
                return "";
            }
            try {
                // Only the best match is requested.
                List<Address> fromLocation = geocoder.getFromLocation(coordinates[0], coordinates[1], 1);
                String str = "";
                if (fromLocation.size() == 0) {
                    return str;
                }
                Address address = fromLocation.get(0);
                String addressLine = address.getAddressLine(0);
                String adminArea = address.getAdminArea();
                String locality = address.getLocality();
                String countryName = address.getCountryName();
                String postalCode = address.getPostalCode();
                // A full first address line wins unless the geocoder reports it as Unnamed Road,
                // in which case the named parts are joined instead.
                if (addressLine != null && addressLine.length() > 0 && !addressLine.contentEquals("Unnamed Road")) {
                    return str + addressLine;
                }
                // Fall back to a comma separated list of the known address parts
                if (adminArea != null && adminArea.length() > 0) {
                    str = str + adminArea + ", ";
                }
                if (locality != null && locality.length() > 0) {
                    str = str + locality + ", ";
                }
                if (countryName != null && countryName.length() > 0) {
                    str = str + countryName + ", ";
                }
                if (postalCode != null && postalCode.length() > 0) {
                    str = str + postalCode + ", ";
                }
                // Strips the trailing separator: admin area Ontario and country Canada build
                // Ontario, Canada, and return Ontario, Canada; with no parts at all the empty
                // string is returned.
                return str.length() > 0 ? str.substring(0, str.length() - 2) : str;
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            // The flag is reset on every outcome, so the next location fix may start another
            // lookup even after a failure.
            addressPending = true;
            if (txtAddress == null) {
                return;
            }
            // A new result replaces the text in upper case; an empty result hides the field only
            // if it never had text, so an earlier address stays visible after a failed lookup.
            if (str.length() > 0) {
                txtAddress.setText(str.toUpperCase());
                txtAddress.setVisibility(View.VISIBLE);
            } else if (txtAddress.getText().length() == 0) {
                txtAddress.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Reads lastLocation directly; its only caller, updateLocationViews, has already checked it is
     * not null.
     */
    private void requestAddress() {
        if (addressPending) {
            addressPending = false;
            new AddressLookupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lastLocation.getLatitude(), lastLocation.getLongitude());
        }
    }

    // Returns the index of the zoom ratio range containing the current zoom level
    private int findZoomIndex(List<Integer> list) {
        // Ratios are in hundredths: with 100, 150, 200, 400 and zoomLevel 1.7 the pair 1.5 to 2.0
        // matches and 1 is returned; 2.0 matches index 1 first; 6.0 matches nothing and yields the
        // last index 3. A single-entry list skips the loop and yields 0.
        for (int i = 0; i < list.size() - 1; i++) {
            if (list.get(i) / 100.0 <= zoomLevel && zoomLevel <= list.get(i + 1) / 100.0) {
                return i;
            }
        }
        return list.size() - 1;
    }

    /**
     * Wraps the course text between the labels COURSE and GPS and gives both labels the Arial
     * face, the first six characters at 0.8 size and the last three at 0.9: the text for 124
     * degrees becomes COURSE 124° GPS.
     */
    private SpannableString buildCourseText(String course) {
        SpannableString spannableString = new SpannableString("COURSE" + course + "GPS");
        spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new CustomTypefaceSpan("", FontUtils.getTypeface(this, getString(R.string.font_arial))), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.9f), spannableString.length() - 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new CustomTypefaceSpan("", FontUtils.getTypeface(this, getString(R.string.font_arial))), spannableString.length() - 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void onFocusResult(boolean success, Camera camera) {
        imgFocus.setImageResource(success ? R.drawable.focus_succeed : R.drawable.focus_failed);
        focusHandler.postDelayed(hideFocusRunnable, 1000L);
    }

    /**
     * The capture proceeds whether or not focusing succeeded.
     */
    private void onFocusComplete(boolean success, Camera camera) {
        prepareCapture();
    }


    /**
     * Posted one second after the storage check; skipped when the preview view was never created.
     */
    private void takePictureAfterFocus() {
        if (gpuImageView != null) {
            triggerAutoFocus();
        }
    }


    /**
     * The typed description is written into both description views before saveBitmap draws them,
     * so it appears in whichever layout is captured.
     */
    private void saveWithDescription(EditText editText, String folderName, String fileName, Bitmap bitmap, DialogInterface dialog, int which) {
        txtDescPort.setText(editText.getText().toString());
        txtDescLand.setText(editText.getText().toString());
        txtDescPort.setVisibility(View.VISIBLE);
        txtDescLand.setVisibility(View.VISIBLE);
        saveBitmap(folderName, fileName, bitmap);
    }

    /**
     * INVISIBLE rather than GONE keeps the description's space in the layouts while leaving it out
     * of the picture.
     */
    private void saveWithoutDescription(String folderName, String fileName, Bitmap bitmap, DialogInterface dialog, int which) {
        txtDescPort.setVisibility(View.INVISIBLE);
        txtDescLand.setVisibility(View.INVISIBLE);
        saveBitmap(folderName, fileName, bitmap);
    }

    /**
     * Sends a synthetic down and up at the field's origin so it reacts as if touched; the caller
     * posts this 300 ms after showing the dialog, when the field is attached.
     */
    private static void simulateTap(EditText editText) {
        editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0));
        editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0.0f, 0.0f, 0));
    }

    /**
     * Loads the filtered frame saved at the given URI and shows a non-cancelable dialog; both
     * buttons call saveBitmap with the same folder and file name and differ only in the
     * description. If the frame cannot be read, no dialog appears and only the log records it.
     */
    private void promptDescriptionAndSave(String folderName, String fileName, Uri uri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            EditText editText = new EditText(this);
            builder.setMessage(R.string.lbl_enter_des);
            builder.setView(editText);
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> saveWithDescription(editText, folderName, fileName, bitmap, dialog, which));
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> saveWithoutDescription(folderName, fileName, bitmap, dialog, which));
            builder.setCancelable(false);
            builder.show();
            new Handler().postDelayed(() -> simulateTap(editText), 300L);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new chain that scales for zoom first and then applies exposure, with exposure
     * starting at 0. keepProgress true feeds the current slider positions into the new filters as
     * if the user had moved them; false moves both sliders to 0.
     */
    private void applyFilters(boolean keepProgress) {
        LinkedList<GPUImageFilter> linkedList = new LinkedList<>();
        zoomMatrixFilter = new GPUImageTransformFilter();
        GPUImageExposureFilter exposureFilter = new GPUImageExposureFilter(0.0f);
        linkedList.add(zoomMatrixFilter);
        linkedList.add(exposureFilter);
        exposureController = new ImageEffectApplier(exposureFilter);
        filterChain = new GPUImageFilterGroup(linkedList);
        gpuImageView.setFilter(filterChain);
        if (keepProgress) {
            // This goes through setZoom and applyZoom, which need an open camera, so onResume
            // starts the session before calling here.
            onProgressChanged(seekBarZoom, seekBarZoom.getProgress(), true);
            onProgressChanged(seekBarExposure, seekBarExposure.getProgress(), true);
            return;
        }
        seekBarExposure.setProgress(0);
        seekBarZoom.setProgress(0);
    }

    /**
     * 24-hour time, shown before the date in updateDateTime.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

    /**
     * Refreshes the clock text and reposts itself every second until stopClock removes it.
     */
    private final Runnable clockTicker = new Runnable() {
        @Override
        public void run() {
            updateDateTime();
            clockHandler.postDelayed(this, 1000L);
        }
    };

    /**
     * Posting at once fills the clock without waiting a second; a new Handler is created on every
     * resume.
     */
    private void startClock() {
        clockHandler = new Handler();
        clockHandler.post(clockTicker);
    }

    private void stopClock() {
        clockHandler.removeCallbacks(clockTicker);
    }

    private void updateFlashIcon() {
        btnFlash.setSelected(flashOn);
    }

    /**
     * No-op when the flash is already off or no camera is open; flashOn is cleared only after the
     * parameters are accepted, so a failure leaves the state as on.
     */
    private void turnFlashOff() {
        if (flashOn && cameraSession.camera != null) {
            try {
                Camera.Parameters parameters = cameraSession.camera.getParameters();
                parameters.setFlashMode("off");
                cameraSession.camera.setParameters(parameters);
                flashOn = false;
                updateFlashIcon();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void turnFlashOn() {
        try {
            if (!flashOn && cameraSession.camera != null) {
                Camera.Parameters parameters = cameraSession.camera.getParameters();
                // Torch mode keeps the LED lit continuously rather than firing only at capture.
                parameters.setFlashMode("torch");
                cameraSession.camera.setParameters(parameters);
                flashOn = true;
                updateFlashIcon();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the last fix into the live overlay and may start an address lookup; units follow the
     * metric setting. A 4.56 m accuracy and 123.4 m altitude show as 4.6 M and 123 M, while the
     * other branch converts both through metersToFeet and uses FT.
     */
    private void updateLocationViews() {
        if (lastLocation != null) {
            Locale locale = Locale.US;
            txtLat.setText(String.format(locale, "%s%s%s",
                    CompassUtils.formatLatitude(lastLocation.getLatitude()),
                    " ",
                    CompassUtils.formatLongitude(lastLocation.getLongitude())));
            // The bearing is rounded to whole degrees: 123.6 becomes 124.
            txtGPSCourse.setText(buildCourseText(String.format(locale, " %.0f° ", lastLocation.getBearing())));
            requestAddress();
            double accuracy = lastLocation.getAccuracy();
            double altitude = lastLocation.getAltitude();
            if (CameraSettings.getInstance().isMetric) {
                lblAccur.setText(String.format(locale, "%.1f M", accuracy));
                lblAlt.setText(String.format(locale, "%.0f %s", altitude, "M"));
                return;
            }
            lblAccur.setText(String.format(locale, "%.1f FT", CompassUtils.metersToFeet(accuracy)));
            lblAlt.setText(String.format(locale, "%.0f %s", CompassUtils.metersToFeet(altitude), "FT"));
        }
    }

    /**
     * Splits zoomLevel into the camera's zoom step from findZoomIndex plus a preview scale. With
     * ratios 100, 150, 200, 400, zoomLevel 2.5 selects step 2 (2x) and keeps the preview unscaled,
     * while zoomLevel 6 selects the last step (4x) and scales the preview by 1.5.
     */
    private void applyZoom() {
        try {
            Camera.Parameters parameters = cameraSession.camera.getParameters();
            if (parameters.isZoomSupported()) {
                List<Integer> zoomRatios = parameters.getZoomRatios();
                // Without a ratio list only 1x counts, index 0 is chosen and the whole zoom is
                // done by scaling the preview.
                if (zoomRatios == null || zoomRatios.size() == 0) {
                    zoomRatios = new ArrayList<>();
                    zoomRatios.add(100);
                }
                int findZoomIndex = findZoomIndex(zoomRatios);
                // Parameters are only pushed to the camera when the step actually changes.
                if (parameters.getZoom() != findZoomIndex) {
                    parameters.setZoom(findZoomIndex);
                    cameraSession.camera.setParameters(parameters);
                }
                // Beyond the camera's largest zoom ratio the rest is done by scaling the preview
                if (findZoomIndex < zoomRatios.size() - 1) {
                    zoomFactor = 1.0f;
                } else {
                    zoomFactor = zoomLevel / (zoomRatios.get(findZoomIndex) / 100.0f);
                }
            }
            // A uniform scale on all three axes applied to an identity 4x4 matrix.
            float[] transform = new float[16];
            Matrix.setIdentityM(transform, 0);
            Matrix.scaleM(transform, 0, zoomFactor, zoomFactor, zoomFactor);
            zoomMatrixFilter.setTransform3D(transform);
        } catch (Exception e) {
            // Any failure here, including having no open camera, closes the screen.
            e.printStackTrace();
            finish();
        }
        // The label shows the requested zoom, formatted to one decimal place, such as X 2.5.
        txtZoom.setText(String.format(Locale.US, "X %.1f", zoomLevel));
    }


    /**
     * Composes the frame with the overlay and stores it as a JPEG. At 0 or 180 degrees the
     * portrait layout is drawn as is; at 90 or 270 the landscape overlay and description are
     * rotated and placed, the landscape layout is drawn and the snapshot is rotated by
     * imageRotation. After the file is written, a media store row is added.
     */
    public void saveBitmap(String folderName, String fileName, Bitmap bitmap) {
        Bitmap rotateImage;
        if (imageRotation == 0 || imageRotation == 180) {
            imgPort.setImageBitmap(bitmap);
            rotateImage = captureView(layPort);
        } else {
            if (imageRotation == 270) {
                txtDescLand.setRotation(90.0f);
                // Views rotate around their centres, so the offsets place the rotated box: Y
                // centres it vertically, with screenHeight 1920 and height 100 giving Y 910.
                txtDescLand.setY((float) ((screenHeight - txtDescLand.getHeight()) / 2));
                txtDescLand.setX((float) (txtDescLand.getWidth() / 2 - txtDescLand.getHeight() / 2));
                layLandInfo.setRotation(90.0f);
                layLandInfo.setY((float) ((screenHeight - layLandInfo.getHeight()) / 2));
                // layLandInfo is screenHeight wide, so its centre lands at half its height and the
                // rotated box sits against the left edge: screenHeight 1920 and height 200 give X
                // -860 and a box spanning x 0 to 200 over the full height.
                layLandInfo.setX((float) ((-screenHeight + layLandInfo.getHeight()) / 2));
            } else {
                txtDescLand.setRotation(270.0f);
                txtDescLand.setY((float) ((screenHeight - txtDescLand.getHeight()) / 2));
                txtDescLand.setX((float) (-(txtDescLand.getWidth() / 2 - txtDescLand.getHeight() / 2)));
                layLandInfo.setRotation(270.0f);
                layLandInfo.setY((float) ((screenHeight - layLandInfo.getHeight()) / 2));
                // The 270-degree case mirrors this against the right edge: with height 200 the
                // centre lands at screenWidth minus 100 and the box spans the last 200 pixels.
                layLandInfo.setX((float) (-(screenHeight - layLandInfo.getHeight()) / 2 + screenWidth - layLandInfo.getHeight()));
            }
            imgLand.setImageBitmap(bitmap);
            Bitmap captureView = captureView(layLand);
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.postRotate(imageRotation);
            // The snapshot is turned by the device rotation, with filtering enabled, so the stored
            // picture is upright.
            rotateImage = Bitmap.createBitmap(captureView, 0, 0, captureView.getWidth(), captureView.getHeight(), matrix, true);
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName + "/" + fileName);
        // Creates the app folder under the shared Pictures directory when it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            rotateImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // A write failure shows an error and skips the media store entry.
            e.printStackTrace();
            showMessage(R.string.some_error);
            return;
        }
        // Register the picture with the media store so it shows up in galleries
        try {
            ContentValues contentValues = new ContentValues();

            contentValues.put(MediaStore.Images.Media.TITLE, getString(R.string.app_name));
            contentValues.put(MediaStore.Images.Media.DESCRIPTION, getString(R.string.app_name));
            contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

            // The bucket fields are derived from the file: the id is the hash code of the
            // lower-cased full path and the name is the lower-cased file name; a failed insert is
            // only logged.
            contentValues.put(MediaStore.Images.ImageColumns.BUCKET_ID, file.toString().toLowerCase(Locale.US).hashCode());
            contentValues.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, file.getName().toLowerCase(Locale.US));
            contentValues.put("_data", file.getAbsolutePath());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Copies the live overlay texts into the portrait and landscape overlays, then saves the picture
    public void prepareCapture() {
        txtLat1.setText(txtLat.getText());
        txtDateTime1.setText(txtDateTime.getText());
        txtAddress1.setText(txtAddress.getText());
        txtAddress1.setVisibility(txtAddress.getVisibility());
        txtGPSCourse1.setText(txtGPSCourse.getText());
        txtCourse1.setText(txtCourse.getText());
        lblAlt1.setText(lblAlt.getText());
        lblAccur1.setText(lblAccur.getText());
        txtLat2.setText(txtLat.getText());
        txtDateTime2.setText(txtDateTime.getText());
        txtAddress2.setText(txtAddress.getText());
        txtGPSCourse2.setText(txtGPSCourse.getText());
        txtCourse2.setText(txtCourse.getText());
        lblAlt2.setText(lblAlt.getText());
        lblAccur2.setText(lblAccur.getText());
        String folderName = getString(R.string.folder_name);
        // The current time in milliseconds names the file, so captures made within the same
        // millisecond would share a name.
        String fileName = System.currentTimeMillis() + ".jpg";
        imageRotation = deviceOrientation;
        // Renders the filtered frame to the Pictures folder; the callback hands its URI on to the
        // description dialog.
        gpuImageView.saveToPictures(folderName, fileName, uri -> promptDescriptionAndSave(folderName, fileName, uri));
    }

    /**
     * Hides the info panel and opens this app's system details page.
     */
    public void btnTurnOn_Click(View view) {
        layInfo.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    public void updateDateTime() {
        Date date = new Date();
        // Three spaces separate the time from the date in the overlay.
        txtDateTime.setText(String.format("%s   %s", timeFormat.format(date), dateFormat.format(date)));
    }

    @Override
    protected void configureWindow() {
        // requestWindowFeature only takes effect before any content is set, so this hook has to
        // run before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Wires the screen once: display size first because later offsets use it, then the gallery
     * thumbnail, sliders, camera helpers, orientation tracking, flash support, compass, location
     * client and request, overlay positions and fonts.
     */
    @Override
    protected void initContent(Bundle bundle) {
        readScreenSize();
        galleryViewModel = new ViewModelProvider(this).get(PhotoViewModel.class);
        galleryViewModel.refreshPhotos();
        galleryViewModel.latestPhoto.observe(this, new Observer<Photo>() {
            @Override
            public void onChanged(Photo photo) {
                if (photo == null) {
                    imgGallery.setVisibility(View.INVISIBLE);
                    return;
                }
                imgGallery.setVisibility(View.VISIBLE);
                Log.d("onChanged", photo.getDisplayName());
                loadGalleryThumbnail(false, photo);
            }
        });
        seekBarExposure.setOnSeekBarChangeListener(this);
        seekBarZoom.setOnSeekBarChangeListener(this);
        cameraHelper = new CameraHelper(this);
        cameraSession = new CameraSession();
        btnSwitchCamera.setOnClickListener(this);
        // Switching is offered only when both a back and a front camera exist.
        if (!cameraHelper.hasBackCamera() || !cameraHelper.hasFrontCamera()) {
            btnSwitchCamera.setVisibility(View.INVISIBLE);
        }
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation != ORIENTATION_UNKNOWN) {
                    // Buckets the raw angle: 315 to 44 gives 0, 45 to 134 gives 90, 225 to 314
                    // gives 270 and 135 to 224 gives 0; for example 100 yields 90 and 300 yields
                    // 270. Unknown readings keep the previous value.
                    if (orientation >= 315 || orientation < 45) {
                        deviceOrientation = 0;
                    } else if (orientation < 135) {
                        deviceOrientation = 90;
                    } else if (orientation >= 225) {
                        deviceOrientation = 270;
                    } else {
                        deviceOrientation = 0;
                    }
                }
            }
        };
        hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        seekBarExposure.setProgress(0);
        compass = new CompassSensorListener(this);
        compass.setDegreeText(txtCourse, true);

        locationClient = LocationServices.getFusedLocationProviderClient(this);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Only the newest location of each delivered batch is used.
                onLocationChanged(locationResult.getLastLocation());
            }
        };
        geocoder = new Geocoder(this, Locale.getDefault());
        createLocationRequest();
        checkLocationSettings();

        // The landscape overlay is made as wide as the screen is tall, so after the 90 or 270
        // degree rotation in saveBitmap it covers the full height.
        layLandInfo.getLayoutParams().width = screenHeight;
        // The capture layouts are pushed one screen width to the right, out of sight, while they
        // stay laid out and can still be drawn by captureView.
        layPort.setX((float) screenWidth);
        layLand.setX((float) screenWidth);

        layZoom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Sizes are zero until the first layout pass; removing the listener first makes
                // the positioning run once.
                layZoom.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Places the zoom panel 32 dp in from the right edge, counting from its centre,
                // and vertically midway between the bottom of the tools row and the top of the
                // bottom bar, raised by 25 dp.
                layZoom.setX((float) (screenWidth - layZoom.getWidth() / 2 - dpToPx(32)));
                layZoom.setY(((((float) screenHeight) - ((float) layZoom.getHeight())) - ((float) bottomBar.getHeight()) + layTools.getY() + ((float) layTools.getHeight())) / 2.0f - CompassUtils.dpToPx(25.0f));
            }
        });

        txtLat.setTypeface(FontUtils.getTypeface(this, getString(R.string.font_arial)));
        txtGPSCourse.setTypeface(FontUtils.getTypeface(this, getString(R.string.font_arial_bold)));
        txtAddress.setTypeface(FontUtils.getTypeface(this, getString(R.string.font_arial_bold)));
        txtDateTime.setTypeface(FontUtils.getTypeface(this, getString(R.string.font_arial_bold)));
        lblAccur.setTypeface(FontUtils.getTypeface(this, getString(R.string.font_arial_bold)));
        lblAlt.setTypeface(FontUtils.getTypeface(this, getString(R.string.font_arial_bold)));
        txtLat1.setTypeface(FontUtils.getTypeface(this, getString(R.string.font_arial)));
        txtGPSCourse1.setTypeface(FontUtils.getTypeface(this, getString(R.string.font_arial_bold)));
        txtAddress1.setTypeface(FontUtils.getTypeface(this, getString(R.string.font_arial_bold)));
        txtDateTime1.setTypeface(FontUtils.getTypeface(this, getString(R.string.font_arial_bold)));
        lblAccur1.setTypeface(FontUtils.getTypeface(this, getString(R.string.font_arial_bold)));
        lblAlt1.setTypeface(FontUtils.getTypeface(this, getString(R.string.font_arial_bold)));
        txtLat2.setTypeface(FontUtils.getTypeface(this, getString(R.string.font_arial)));
        txtGPSCourse2.setTypeface(FontUtils.getTypeface(this, getString(R.string.font_arial_bold)));
        txtAddress2.setTypeface(FontUtils.getTypeface(this, getString(R.string.font_arial_bold)));
        txtDateTime2.setTypeface(FontUtils.getTypeface(this, getString(R.string.font_arial_bold)));
        lblAccur2.setTypeface(FontUtils.getTypeface(this, getString(R.string.font_arial_bold)));
        lblAlt2.setTypeface(FontUtils.getTypeface(this, getString(R.string.font_arial_bold)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 answers a location settings prompt; on agreement location updates start
        // right away.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Log.i(TAG, "User agreed to make required location settings changes.");
                startLocationUpdates();
            } else if (resultCode == RESULT_CANCELED) {
                Log.i(TAG, "User chose not to make required location settings changes.");
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    public void onBackPressed() {
        // An open info panel closes first; only a second back press leaves the screen.
        if (layInfo.getVisibility() == View.VISIBLE) {
            layInfo.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }


    @OnClick({R.id.btnBack, R.id.btnCapture, R.id.btnFlash, R.id.btnNV, R.id.btnRefresh, R.id.btnSwitchCamera, R.id.imgGallery})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                return;
            case R.id.btnCapture:
                requestPermissionStorage();
                return;
            case R.id.btnFlash:
                // Flash toggling is refused on devices without a flash unit.
                if (!hasFlash) {
                    showMessage(R.string.msg_no_flashlight);
                    return;
                } else if (flashOn) {
                    turnFlashOff();
                    return;
                } else {
                    turnFlashOn();
                    return;
                }
            case R.id.btnNV:
                // The exposure panel fades in or out over 300 ms; after fading out it stays
                // VISIBLE but fully transparent.
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {
                    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(layExp, "alpha", 1.0f);
                    fadeIn.setDuration(300);
                    fadeIn.start();
                    layExp.setVisibility(View.VISIBLE);
                    return;
                }
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(layExp, "alpha", 0.0f);
                fadeOut.setDuration(300);
                fadeOut.start();
                seekBarExposure.setProgress(0);
                return;
            case R.id.btnRefresh:
                // Reopens the camera, returns both sliders to 0 and rebuilds the filters with
                // default zoom and exposure.
                cameraSession.restart();
                seekBarZoom.setProgress(0);
                seekBarExposure.setProgress(0);
                applyFilters(false);
                return;
            case R.id.btnSwitchCamera:
                // The torch is switched off before the old camera is released, so flashOn does not
                // stay true for the newly opened camera.
                if (flashOn) {
                    turnFlashOff();
                }
                cameraSession.switchCamera();
                return;
            case R.id.imgGallery:
                // Opens the gallery and then, on top of it, the photo viewer at position 0 with
                // the current photo list.
                startActivity(new Intent(this, GalleryActivity.class));
                Intent intent = new Intent(this, PhotoViewActivity.class);
                intent.putExtra("com.welvotra.compass.digital.POSITION_EXTRA", 0);
                intent.putParcelableArrayListExtra("com.welvotra.compass.digital.PHOTO_EXTRA", galleryViewModel.photos.getValue());
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    /**
     * Stops the clock, flash, compass and orientation tracking, then releases the camera and
     * removes the preview view; turning the flash off before release keeps flashOn in step.
     * Location updates stop later, in onStop.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopClock();
        turnFlashOff();
        compass.stop();
        orientationListener.disable();
        try {
            cameraSession.pause();
            gpuImageView.onPause();
            layRoot.removeView(gpuImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made by the user act here, and applyFilters' calls that bring the bars'
        // values to a new filter chain. Calls to setProgress leave zoom and exposure untouched.
        if (fromUser && seekBar.getId() == R.id.seekBarExposure) {
            if (exposureController != null) {
                exposureController.applyProgress(progress);
            }
        } else if (fromUser && seekBar.getId() == R.id.seekBarZoom) {
            // Slider progress maps to tenths of zoom: progress 24 gives 2.5, and progress 0 gives
            // 0.1, which setZoom raises to 1.
            setZoom(((float) (progress + 1)) / 10);
        }
    }

    /**
     * Clamps the request to 1 through 30 and starts with the whole zoom as preview scale, which
     * stays in effect when the camera does not support zoom; applyZoom then hands part of it to
     * the hardware.
     */
    public void setZoom(float zoom) {
        zoomLevel = zoom;
        if (zoom > 30.0f) {
            zoomLevel = 30.0f;
        } else if (zoom < 1.0f) {
            zoomLevel = 1.0f;
        }
        zoomFactor = zoomLevel;
        applyZoom();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permission denied with do-not-ask-again can only be granted in system settings, so the
        // settings dialog is shown in that case.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call the granted and denied callbacks and rerun the
        // method annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        startClock();
        compass.start();
        startLocationUpdates();
        imgFocus.setVisibility(View.GONE);
        // Without camera permission the screen closes instead of asking for it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            finish();
            return;
        }
        // The preview view must exist before start, because openCamera sets up the camera on
        // gpuImageView. applyFilters also needs it.
        attachGpuView();
        cameraSession.start();
        applyFilters(true);
        // Orientation tracking is enabled only on devices whose sensors can detect it.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStop() {
        super.onStop();
        stopLocationUpdates();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * With request code 3000, EasyPermissions calls this method again once the storage permission
     * is granted, so the capture continues without a second tap. When permission is already held,
     * the capture starts one second later.
     */
    @AfterPermissionGranted(3000)
    public void requestPermissionStorage() {
        String[] perms;
        // From Q on only read access is requested. P and older also ask for write access, which
        // saving into the shared Pictures folder needs.
        if (AppHelper.isAndroidQOrLater()) {
            perms = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        } else {
            perms = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
        if (EasyPermissions.hasPermissions(this, perms)) {
            Handler handler = new Handler();
            handler.postDelayed(this::takePictureAfterFocus, 1000L);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera_denide) + "\n", 3000, perms);
        }
    }

    // Opens, configures and releases the hardware camera feeding the GPU preview
    private class CameraSession {
        /**
         * Index of the camera to open, advanced by switchCamera.
         */
        public int cameraId = 0;
        /**
         * True between start and pause; only then does a failed open schedule a retry.
         */
        private boolean running = false;
        public Camera camera;

        /**
         * Opens the camera, prefers continuous-picture focus when supported and connects it to the
         * GPU preview with the display orientation and a front-facing flag. A parameter failure is
         * only logged, and the preview is still connected.
         */
        private void openCamera(int id) {
            camera = getCamera(id);
            if (camera != null) {
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    if (parameters.getSupportedFocusModes().contains("continuous-picture")) {
                        parameters.setFocusMode("continuous-picture");
                    }
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int displayOrientation = cameraHelper.getDisplayOrientation(CameraActivity.this, cameraId);
                CameraHelper.CameraInfo cameraInfo = new CameraHelper.CameraInfo();
                cameraHelper.getCameraInfo(cameraId, cameraInfo);
                gpuImageView.getGPUImage().setUpCamera(camera, displayOrientation, cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT, false);
            }
        }

        /**
         * On failure this returns null and, while the session runs, schedules restart after three
         * seconds, which retries the open again each time it fails until it succeeds or the
         * session is paused.
         */
        public Camera getCamera(int id) {
            try {
                return cameraHelper.openCamera(id);
            } catch (Exception e) {
                e.printStackTrace();
                // Retry later while the activity is still showing the preview
                if (running) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restart();
                        }
                    }, 3000L);
                }
                return null;
            }
        }

        public void pause() {
            // Clearing running before release stops further retries from being scheduled.
            running = false;
            release();
        }

        public void start() {
            running = true;
            openCamera(cameraId);
        }

        public void restart() {
            release();
            openCamera(cameraId);
        }

        /**
         * The preview callback is cleared before release so no frames are delivered to a released
         * camera; null marks the session as closed for the checks elsewhere.
         */
        public void release() {
            if (this.camera != null) {
                this.camera.setPreviewCallback(null);
                this.camera.release();
                this.camera = null;
            }
        }

        public void switchCamera() {
            release();
            // Cycles through the camera indices: with two cameras 0 becomes 1 and 1 becomes 0.
            cameraId = (cameraId + 1) % cameraHelper.getCameraCount();
            openCamera(cameraId);
        }
    }
}
