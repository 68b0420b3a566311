/*
 * Shows a Google map with compass overlays: headings, time, coordinates, a level ball and a
 * reverse-geocoded address for the map centre. onViewReady finds the child map fragment, starts
 * the once-a-second clock thread and registers the sensors. onMapReady wires the camera-idle
 * listener and the shared location LiveData. Accelerometer events drive the ball through a
 * low-pass filter. Orientation callbacks rewrite the heading labels and, when the rotation setting
 * is on, turn the camera. Camera-idle events fill the coordinate labels and start an RxJava
 * reverse-geocode whose result is posted back on the main thread.
 */
package com.welvotra.compass.digital.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.welvotra.compass.digital.MainActivity;
import com.welvotra.compass.digital.R;
import com.welvotra.compass.digital.area.AreaMapsActivity;
import com.welvotra.compass.digital.sensor.OrientationSensorListener;
import com.welvotra.compass.digital.utils.CoordinateFormatter;
import com.welvotra.compass.digital.utils.PrefKeys;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import settings.AppSettings;
import permission.PermissionCallback;
import permission.PermissionHelper;
import location.LastLocationProvider;

public class CompassMapFragment extends BaseFragment implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener, SensorEventListener, OrientationSensorListener.OrientationCallback {

    /**
     * Created in onViewReady and used by reverseGeocode on an RxJava io thread.
     */
    private Geocoder geocoder;
    public SimpleDateFormat localTimeFormat;
    /**
     * Same pattern as localTimeFormat, but the constructor sets it to UTC, so the GMT label shows
     * UTC time.
     */
    private SimpleDateFormat gmtTimeFormat;
    private GoogleMap map;

    /**
     * Static, so one flag is shared by every instance; when true, each clock tick tries to cache
     * the provider's last location.
     */
    public static boolean useCachedLocation;
    private LastLocationProvider locationProvider;

    private Location lastLocation;
    private SupportMapFragment mapFragment;
    /**
     * Latest non-null fix from the shared location LiveData; stays null until one arrives, which
     * turns off the camera-follow, zoom-to-me and rotation paths.
     */
    private Location userLocation;
    private double userLatitude, userLongitude;
    private LatLng userLatLng;
    @BindView(R.id.ll_my_location)
    LinearLayout mLinearLayout;
    @BindView(R.id.tv_name_location)
    TextView tvNameLocation;
    @BindView(R.id.iv_compass_map)
    ImageView imageView;
    @BindView(R.id.iv_balance_map)
    ImageView ivBalanceMap;
    @BindView(R.id.iv_ball_maps)
    ImageView ivBall;
    @BindView(R.id.iv_show_title)
    ImageView ivShowToolbar;
    @BindView(R.id.rl_bundle)
    View viewBundle;
    /**
     * Target ball displacement in pixels, written by updateBallOffset; onSensorChanged negates it
     * before animating.
     */
    private double ballOffsetX;
    private double ballOffsetY;

    /**
     * Where the previous ball animation ended, so the next animation starts from there and the
     * motion stays continuous.
     */
    private double lastBallX;
    private double lastBallY;

    @BindView(R.id.tv_day)
    TextView txtDay;
    @BindView(R.id.tv_local_time)
    TextView txtLocalTime;
    @BindView(R.id.tv_gmt_time)
    TextView txtGmtTime;
    @BindView(R.id.tv_number_direction)
    TextView txtNumDirection;
    @BindView(R.id.tv_lon3)
    TextView txtLon3;
    @BindView(R.id.tv_lat3)
    TextView txtLat3;
    @BindView(R.id.tv_lon2)
    TextView txtLon2;
    @BindView(R.id.tv_lat2)
    TextView txtLat2;
    @BindView(R.id.tv_lon1)
    TextView txtLon1;
    @BindView(R.id.tv_lat1)
    TextView txtLat1;
    @BindView(R.id.tv_direction_map)
    TextView txtDirection;
    @BindView(R.id.tv_handing)
    TextView txtHanding;

    @BindView(R.id.iv_rotation)
    ImageView ivRotation;

    @BindDrawable(R.drawable.ic_rotate_disable)
    Drawable icRotateDisable;

    @BindDrawable(R.drawable.ic_rotate_enable)
    Drawable icRotateEnable;

    /**
     * Low-pass filtered accelerometer vector; null until the first accelerometer event, which then
     * becomes the initial filter state.
     */
    private float[] smoothedValues;
    private OrientationSensorListener listener;

    private final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd.MM.yyyy");
    private final DateTimeFormatter dayFormatter = DateTimeFormat.forPattern("EEE");
    private DateTime now;

    public CompassMapFragment() {
        localTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        gmtTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        gmtTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Moves the view from (from[0], from[1]) to (to[0], to[1]) in pixels. Fill-after keeps the
     * view at the end point once the animation stops. Any exception is printed and swallowed.
     */
    private static void animateTranslation(View view, double[] from, double[] to, int duration) {
        if (view == null)
            return;
        TranslateAnimation translate;
        try {
            translate = new TranslateAnimation((float) from[0], (float) to[0], (float) from[1], (float) to[1]);
            translate.setDuration(duration);
            translate.setFillEnabled(true);
            translate.setFillAfter(true);
            view.startAnimation(translate);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only acts when rotation is on. It turns off both the button and the setting, so
     * onRotationChanged cannot override a zoom or recentre animation. After 1500 ms it turns
     * rotation back on through a Handler on the calling thread's looper.
     */
    private void disableRotationTemporarily() {
        if (AppSettings.isRotationEnabled()) {
            ivRotation.setEnabled(false);
            AppSettings.setRotationEnabled(false);
            new Handler().postDelayed(() -> enableRotation(), 1500);
        }
    }

    /**
     * Normalises the filtered gravity vector and scales its x and y parts to the free radius
     * inside the level. The radius uses integer division of the widths. Example: bundle 200 px and
     * ball 40 px give 100 - 20 = 80; a unit x of 0.5 gives ballOffsetX = -40.
     */
    private void updateBallOffset() {
        if (viewBundle == null || ivBall == null) return;
        double vNorm = Math.sqrt(
                smoothedValues[0] * smoothedValues[0] +
                        smoothedValues[1] * smoothedValues[1] +
                        smoothedValues[2] * smoothedValues[2]
        );
        double[] vUnit = {
                smoothedValues[0] / vNorm,
                smoothedValues[1] / vNorm,
                smoothedValues[2] / vNorm
        };
        ballOffsetX = -Math.toDegrees(Math.asin(vUnit[0]));
        ballOffsetY = Math.toDegrees(Math.asin(vUnit[1]));
        double radius = viewBundle.getWidth() / 2 - ivBall.getWidth() / 2;
        ballOffsetX = -vUnit[0] * radius;
        ballOffsetY = vUnit[1] * radius;
    }

    /**
     * A Thread can be started only once; runClockLoop ends it when onDestroy interrupts it.
     */
    private Thread clockThread = new Thread(this::runClockLoop);

    private void setupMap() {
        // Selected state lets a marquee-styled TextView scroll long addresses.
        tvNameLocation.setSelected(true);
        ivShowToolbar.setImageResource(R.drawable.ic_collasse);
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        // If this runs for a second view of the same fragment, start throws
        // IllegalThreadStateException. The exception is printed and the first thread keeps
        // ticking.
        try {
            clockThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after view binding, because the listener takes the bound compass and needle images.
     */
    private void registerSensors() {
        listener = new OrientationSensorListener(getActivity(), this);
        listener.compassImage = imageView;
        listener.needleImage = ivBalanceMap;
        CoordinateFormatter.loadStringPreference(getActivity(), PrefKeys.FORMAT_KEY);
        // Writes the default coordinate format the first time, when the stored value is empty; the
        // "magnetic" key below works the same way.
        if (CoordinateFormatter.loadStringPreference(getActivity(), PrefKeys.FORMAT_KEY).equals("")) {
            CoordinateFormatter.saveStringPreference(getActivity(), PrefKeys.FORMAT_KEY, PrefKeys.DEFAULT_FORMAT);

        }
        CoordinateFormatter.loadStringPreference(getActivity(), "magnetic");
        if (CoordinateFormatter.loadStringPreference(getActivity(), "magnetic").equals("")) {
            CoordinateFormatter.saveStringPreference(getActivity(), "magnetic", "magnetic");

        }

        // This class is registered for orientation, accelerometer and magnetic sensors at game
        // rate, but onSensorChanged acts only on accelerometer events. The others are read by the
        // OrientationSensorListener, which gets this fragment as its callback.
        SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        Sensor sensorOrientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        Sensor sensorAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor sensorMagneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorManager.registerListener(this, sensorOrientation, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorAccelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorMagneticField, SensorManager.SENSOR_DELAY_GAME);
        listener.startListening();
    }


    private void enableRotation() {
        AppSettings.setRotationEnabled(true);
        if (ivRotation != null) {
            ivRotation.setEnabled(true);
        }
    }

    /**
     * Runs inside Observable.create on the io scheduler. Only the first match is used, and its
     * first address line becomes the result. With no match it emits "Waiting...". An IOException
     * from the geocoder reaches the subscriber's error handler.
     */
    private void reverseGeocode(LatLng latLng, ObservableEmitter<String> e) throws IOException {
        List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
        String response = "Waiting...";
        if (addresses.size() > 0) {
            Address address = addresses.get(0);
            response = address.getAddressLine(0);
        }
        e.onNext(response);
        e.onComplete();
    }

    private void setLocationName(String name) {
        if (tvNameLocation != null) {
            tvNameLocation.setText(name);
        }
    }

    /**
     * Any geocoding error is shown as the same "Waiting..." text the empty-result path uses.
     */
    private void showLocationError(Throwable e) {
        if (tvNameLocation != null) {
            tvNameLocation.setText("Waiting...");
        }
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment. That lets the clock thread's messages update views there.
     */
    @SuppressLint("HandlerLeak")
    Handler timeHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            try {
                // Local time, UTC time and the upper-cased weekday with dd.MM.yyyy date are each
                // written only if their view is still bound.
                now = new DateTime();
                String strLocalTime = getString(R.string.local) + " " + localTimeFormat.format(new Date());
                if (txtLocalTime != null) {
                    txtLocalTime.setText(strLocalTime);
                }
                String strGMTTime = getString(R.string.GMT) + " " + gmtTimeFormat.format(new Date());
                if (txtGmtTime != null) {
                    txtGmtTime.setText(strGMTTime);
                }
                String day = now.toString(dayFormatter).toUpperCase() + " " + now.toString(dateFormatter);
                if (txtDay != null) {
                    txtDay.setText(day);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The provider is created lazily. lastLocation is set once, from the first non-null
            // value, and is not replaced afterwards.
            if (useCachedLocation) {
                if (locationProvider == null) {
                    locationProvider = new LastLocationProvider(getActivity());
                }
                if (lastLocation == null && locationProvider.getLastLocation() != null) {
                    lastLocation = locationProvider.getLastLocation();
                }
            }
        }
    };

    /**
     * Ticks once a second until onDestroy interrupts it, which ends the loop. The handler ignores
     * msg.obj.
     */
    private void runClockLoop() {
        while (true) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            Message msg = Message.obtain();
            msg.obj = "";
            timeHandler.sendMessage(msg);
        }
    }

    /**
     * Exponential smoothing: out = out + alpha * (in - out). Example with alpha 0.3: previous 0
     * and input 10 give 3; input 10 again gives 5.1. With no previous state, the input array
     * itself becomes the state, which is why the caller passes a clone.
     */
    private float[] lowPassFilter(float[] input, float[] output, float alpha) {
        if (output == null)
            return input;
        for (int i = 0; i < input.length; i++) {
            output[i] = output[i] + alpha * (input[i] - output[i]);
        }
        return output;
    }

    /**
     * Runs only from onMapReady after the permission check. setAllGesturesEnabled(true) turns
     * rotate gestures back on after onMapReady switched them off.
     */
    @SuppressLint("MissingPermission")
    private void configureMapUi(GoogleMap mMap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mMap.setMyLocationEnabled(true);
        }
        UiSettings settings = mMap.getUiSettings();
        settings.setCompassEnabled(false);
        settings.setScrollGesturesEnabled(true);
        settings.setZoomGesturesEnabled(true);
        settings.setTiltGesturesEnabled(true);
        settings.setRotateGesturesEnabled(true);
        settings.setAllGesturesEnabled(true);
    }

    /**
     * Added to every sensor bearing before the camera turns; nothing in this class changes it from
     * 0.
     */
    private float headingOffset = 0f;

    /**
     * Starts from the current camera position, so zoom and tilt are kept and only bearing and
     * target change. It does nothing until both the map and a user location exist.
     */
    private void rotateCamera(GoogleMap map, Location location, float bearing) {
        if (map == null || location == null) {
            return;
        }

        map.animateCamera(CameraUpdateFactory.newCameraPosition(
                CameraPosition.builder(map.getCameraPosition())
                        .bearing(bearing)
                        .target(new LatLng(location.getLatitude(), location.getLongitude()))
                        .build()
        ));
    }

    /**
     * The cast truncates, so 123.9 is shown as "123°".
     */
    private void setHeadingText(float azimuthInDegrees) {
        try {
            String strAverageHeading = (int) azimuthInDegrees + "°";
            txtHanding.setText(strAverageHeading);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A latitude or longitude of exactly 0 is skipped, so positions on the equator or prime
     * meridian leave the labels unchanged. Each label pair shows one format:
     * degrees-minutes-seconds, six-decimal degrees in the device locale, and decimal minutes. The
     * address lookup then runs for the camera target.
     */
    private void updateCoordinates(float latitude, float longitude) {
        if (latitude == 0 || longitude == 0 || txtLat3 == null || txtLon3 == null || txtLat2 == null || txtLon2 == null) {
            return;
        }
        if (tvNameLocation == null) {
            return;
        }
        String[] valuesDDM = CoordinateFormatter.formatDegreesMinutesSeconds((double) latitude, (double) longitude);
        txtLat3.setText(valuesDDM[0]);
        txtLon3.setText(valuesDDM[1]);
        txtLat2.setText(String.format(Locale.getDefault(), "%f", latitude));
        txtLon2.setText(String.format(Locale.getDefault(), "%f", longitude));

        String[] valuesDDD = CoordinateFormatter.formatDecimalMinutes((double) latitude, (double) longitude);
        txtLat1.setText(valuesDDD[0]);
        txtLon1.setText(valuesDDD[1]);
        fetchLocationName(map.getCameraPosition().target);
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        // getMapAsync is called again so onMapReady re-attaches the location observer on each
        // resume.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_map;
    }

    /** The sensors are released with the view that registered them. */
    @Override
    public void onDestroyView() {
        // Unregisters both this fragment and the orientation listener, ending all sensor callbacks
        // set up by registerSensors for this view.
        SensorManager sensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(this);
        sensorManager.unregisterListener(listener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Interrupting the sleeping clock thread makes runClockLoop return.
        clockThread.interrupt();
        super.onDestroy();
    }


    @Override
    protected void onViewReady(View view) {
        setupMap();
        // Order matters: views are bound before this is called, and registerSensors hands bound
        // images to the listener.
        registerSensors();
        geocoder = new Geocoder(getActivity());
        ivRotation.setImageDrawable(AppSettings.isRotationEnabled() ? icRotateEnable : icRotateDisable);
    }

    @Override
    public void onAccelerationChanged(float[] values, float[] correctingValues) {

    }

    /**
     * Writes the truncated numeric azimuth and a compass-point label in roughly 45° sectors.
     * Example: 100 gives "°E", 340 gives "°N" and 30 gives "°NE".
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onAzimuthChanged(float azimuth) {
        if (txtNumDirection == null || txtDirection == null) {
            return;
        }
        txtNumDirection.setText((int) azimuth + "");
        if ((azimuth >= 0 && azimuth < 23) || (azimuth <= 360 && azimuth > 337)) {
            txtDirection.setText("°N");
        } else if (azimuth >= 293 && azimuth <= 337) {
            txtDirection.setText("°NW");
        } else if (azimuth >= 248 && azimuth <= 292) {
            txtDirection.setText("°W");
        } else if (azimuth >= 203 && azimuth <= 247) {
            txtDirection.setText("°SW");
        } else if (azimuth >= 158 && azimuth <= 202) {
            txtDirection.setText("°S");
        } else if (azimuth >= 113 && azimuth <= 157) {
            txtDirection.setText("°SE");
        } else if (azimuth >= 68 && azimuth <= 112) {
            txtDirection.setText("°E");
        } else if (azimuth >= 23 && azimuth <= 67) {
            txtDirection.setText("°NE");
        }
        setHeadingText(azimuth);
    }

    /**
     * The geocoder call runs on the io scheduler, and the name or error is delivered on the
     * Android main thread, where views may be touched.
     */
    public void fetchLocationName(LatLng latLng) {
        Observable
                .<String>create(e -> reverseGeocode(latLng, e))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::setLocationName, this::showLocationError);
    }

    @Override
    public void onMagneticFieldChanged(double angle) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Fires after each pan, zoom or animation ends, so labels and address follow the map centre
     * rather than the device position.
     */
    @Override
    public void onCameraIdle() {
        if (map != null) {
            updateCoordinates((float) map.getCameraPosition().target.latitude, (float) map.getCameraPosition().target.longitude);
        }
    }

    @OnClick({R.id.iv_rotation, R.id.iv_zoom_in_maps, R.id.iv_zoom_out_maps, R.id.iv_type_map, R.id.iv_location_map, R.id.tv_send_sms, R.id.iv_share_map, R.id.rl_show_title, R.id.ic_area_action})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tv_send_sms:
                if (map != null) {
                    LatLng position = map.getCameraPosition().target;
                    // Locale.US formats %f with a dot and six decimals. Example: 48.8566, 2.3522
                    // gives .../place/48.856600,2.352200. The SMS intent carries this link as
                    // sms_body.
                    String uri = String.format(Locale.US, "http://www.google.com/maps/place/%s,%s", String.format(Locale.US, "%f", position.latitude).replace(",", "."), String.format(Locale.US, "%f", position.longitude).replace(",", "."));
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                    intent.putExtra("sms_body", uri);
                    startActivity(intent);
                }
                break;
            case R.id.iv_share_map:
                try {
                    if (map != null) {
                        LatLng position = map.getCameraPosition().target;
                        String uri = String.format(Locale.US, "http://www.google.com/maps/place/%s,%s", String.format(Locale.US, "%f", position.latitude).replace(",", "."), String.format(Locale.US, "%f", position.longitude).replace(",", "."));
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, uri);
                        startActivity(Intent.createChooser(intent, getString(R.string.share_location)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_rotation:
                // isRotation holds the old value, so turning rotation off shows the disabled icon
                // and turning it on shows the enabled icon.
                boolean isRotation = AppSettings.isRotationEnabled();
                AppSettings.setRotationEnabled(!isRotation);
                ivRotation.setImageDrawable(isRotation ? icRotateDisable : icRotateEnable);
                break;
            case R.id.ic_area_action:
                // The activity opens only when the permission helper calls onGranted. It receives
                // userLocation, which is still null if no fix has arrived yet.
                PermissionHelper
                        .getInstance()
                        .runAction(requireActivity(), new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(
                                        getActivity(),
                                        AreaMapsActivity.class);
                                intent.putExtra("com.welvotra.compass.digital.LOCATION_DATA_EXTRA", userLocation);
                                startActivity(intent);
                            }
                        });

                break;
            case R.id.iv_location_map:
                ((MainActivity) getActivity()).checkLocationSettings();
                // Turns rotation off for 1500 ms so the sensor bearing does not fight the
                // zoom-to-user animation.
                if (map != null && userLocation != null) {
                    disableRotationTemporarily();
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()), 12f));
                }
                break;
            case R.id.iv_zoom_in_maps:
                try {
                    if (map != null) {
                        disableRotationTemporarily();
                        map.animateCamera(CameraUpdateFactory.zoomIn());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_zoom_out_maps:
                try {
                    if (map != null) {
                        disableRotationTemporarily();
                        map.animateCamera(CameraUpdateFactory.zoomOut());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_show_title:
                // The arrow icon changes with the panel; setupMap sets the initial icon.
                if (mLinearLayout.isShown()) {
                    mLinearLayout.setVisibility(View.GONE);
                    ivShowToolbar.setImageResource(R.drawable.ic_collasse);
                } else {
                    mLinearLayout.setVisibility(View.VISIBLE);
                    ivShowToolbar.setImageResource(R.drawable.ic_expand);
                }
                break;
            case R.id.iv_type_map:
                // Cycles normal → satellite → terrain → hybrid → normal; any other map type is
                // left unchanged.
                if (map != null) {
                    switch (map.getMapType()) {
                        case GoogleMap.MAP_TYPE_NORMAL:
                            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                            break;
                        case GoogleMap.MAP_TYPE_SATELLITE:
                            map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                            break;
                        case GoogleMap.MAP_TYPE_HYBRID:
                            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                            break;
                        case GoogleMap.MAP_TYPE_TERRAIN:
                            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap googleMap) {
        // Rotate gestures start off here and stay off without location permission; with
        // permission, configureMapUi turns all gestures back on.
        map = googleMap;
        map.setOnCameraIdleListener(this);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        MainActivity mainActivity = ((MainActivity) getActivity());
        if (mainActivity != null && mainActivity.hasLocationPermission()) {
            map.setMyLocationEnabled(true);
            // Each resume calls onMapReady again: the observer of the previous call is removed.
            sharedViewModel.locationData.removeObservers(this);
            sharedViewModel.locationData.observe(this, new Observer<Location>() {
                @Override
                public void onChanged(Location location) {
                    // Each non-null fix below SDK 23 is ignored. From 23 up, each fix is stored
                    // and the camera moves to it at zoom 12.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (location != null) {
                            userLocation = location;
                            userLatitude = userLocation.getLatitude();
                            userLongitude = userLocation.getLongitude();
                            userLatLng = new LatLng(userLatitude, userLongitude);
                            map.animateCamera(CameraUpdateFactory
                                    .newCameraPosition(new CameraPosition.Builder().target(userLatLng)
                                            .zoom(12f)
                                            .build()));
                        }
                    }

                }
            });
            configureMapUi(map);
            Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();

            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            mDisplay.getMetrics(mDisplayMetrics);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The clone keeps the sensor's reused values array from becoming the filter state on
            // the first event.
            smoothedValues = lowPassFilter(event.values.clone(), smoothedValues, .3F);
            updateBallOffset();
            // The animation runs from where the last one ended to the negated new offset, over 210
            // ms.
            animateTranslation(ivBall, new double[]{lastBallX, lastBallY}, new double[]{-ballOffsetX, -ballOffsetY}, 210);

            lastBallX = -ballOffsetX;
            lastBallY = -ballOffsetY;
        }
    }

    @Override
    public void onRotationChanged(float angle) {
        // Only while the rotation setting is on; disableRotationTemporarily uses this to pause
        // camera turning during zoom animations.
        if (AppSettings.isRotationEnabled())
            rotateCamera(map, userLocation, angle + headingOffset);
    }
}
