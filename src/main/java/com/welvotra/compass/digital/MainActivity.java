/*
 * Runs the app's main screen: a bottom bar drives a non-swipeable pager of feature fragments, and
 * a fused location stream feeds a shared LocationViewModel. Each location fix is formatted into a
 * longitude/latitude text and stored in the view model. If a geocoder is present, the fix is also
 * handed to GpsCompassService together with a result receiver, whose address reply comes back
 * through setAddressText. Location permission uses request code 1000, camera uses 2000, and
 * location-settings resolution uses 1. Billing observers keep the pro flag in step with purchases,
 * and a new purchase restarts the app. Back navigation, exit, rating and in-app update dialogs are
 * also handled here.
 */
package com.welvotra.compass.digital;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.skydoves.needs.Needs;
import com.skydoves.needs.NeedsAnimation;
import com.skydoves.needs.NeedsItemTheme;
import com.skydoves.needs.NeedsTheme;
import com.skydoves.needs.e_2;
import com.skydoves.needs.g_2;
import com.skydoves.needs.l_2;
import com.welvotra.compass.digital.camera.CameraActivity;
import com.welvotra.compass.digital.fragments.BaseFragment;
import com.welvotra.compass.digital.fragments.CompassFragment;
import com.welvotra.compass.digital.fragments.CompassMapFragment;
import com.welvotra.compass.digital.fragments.FragmentCallback;
import com.welvotra.compass.digital.fragments.SettingFragment;
import com.welvotra.compass.digital.fragments.WeatherFragment;
import com.welvotra.compass.digital.fragments.clock.ClockFragment;
import com.welvotra.compass.digital.sensor.SensorSupport;
import com.welvotra.compass.digital.server.GpsCompassService;
import com.welvotra.compass.digital.splash.SplashActivity;
import com.welvotra.compass.digital.utils.AppHelper;
import com.welvotra.compass.digital.utils.DebugLog;
import com.welvotra.compass.digital.utils.GeoFormatter;
import com.welvotra.compass.digital.utils.PrefKeys;
import com.welvotra.compass.digital.utils.iap.BillingClientLifecycle;
import com.welvotra.compass.digital.utils.iap.BillingViewModel;
import com.welvotra.compass.digital.view.CustomViewPager;

import eu.dkaratzas.android.inapp.update.Constants;
import eu.dkaratzas.android.inapp.update.InAppUpdateManager;
import eu.dkaratzas.android.inapp.update.InAppUpdateStatus;

import github.com.st235.lib_expandablebottombar.ExpandableBottomBar;
import github.com.st235.lib_expandablebottombar.a_2;

import permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rating.RatingListener;

import settings.AppSettings;
import settings.PreferenceStore;

public class MainActivity extends BaseActivity implements
        InAppUpdateManager.InAppUpdateHandler,
        FragmentCallback,
        EasyPermissions.PermissionCallbacks,
        RatingListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Both values are in milliseconds and go to setInterval and setFastestInterval: 10 seconds and
     * 60 seconds.
     */
    private static final long UPDATE_INTERVAL = 10000L;
    private static final long FASTEST_UPDATE_INTERVAL = 60000L;

    /**
     * The list order fixes the pager positions, and selectTab hard-codes indices that must match
     * it, so adding, removing or reordering fragments means changing selectTab too.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Tracks the visible page for onBackPressed; only selectTab and onBackPressed update it, which
     * works because paging by swipe is disabled.
     */
    private BaseFragment currentFragment;

    protected LocationRequest locationRequest;
    private FusedLocationProviderClient locationClient;

    /**
     * Latest fix from the location callback, sent as an extra to GpsCompassService.
     */
    private Location lastLocation;
    private AddressResultReceiver addressReceiver;
    protected LocationViewModel viewModel;
    private BillingClientLifecycle billingLifecycle;
    private BillingViewModel billingViewModel;
    /**
     * Set by confirmExit; the exit dialog callbacks finish the activity only when it is true.
     */
    private boolean exitPending = false;
    // binding view
    @BindView(R.id.expandable_bottom_bar)
    ExpandableBottomBar bottomNav;
    @BindView(R.id.view_pager)
    CustomViewPager viewPager;
    @BindView(R.id.rootView)
    View rootView;

    // inapp update
    public int updateRequestCode = 999;
    private InAppUpdateManager appUpdateManager;

    /**
     * Builds the request that startLocationUpdates passes to the client, so it must run before
     * updates start.
     */
    private void initLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Delivered on the looper of the thread that called requestLocationUpdates; a batch is walked
     * in order, so the last location in it ends up in lastLocation.
     */
    private LocationCallback locationCallback =
            new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    for (Location mCurrentLocation : locationResult.getLocations()) {
                        float lat = (float) mCurrentLocation.getLatitude();
                        float lng = (float) mCurrentLocation.getLongitude();
                        // Longitude goes on the first line and latitude on the second, each
                        // followed by its cardinal letter from GeoFormatter.
                        String locationMsg = String.format("%s\n%s",
                                GeoFormatter.formatDegreesMinutesSeconds(lng) + " " + GeoFormatter.getCardinalDirection(lng),
                                GeoFormatter.formatDegreesMinutesSeconds(lat) + " " + GeoFormatter.getCardinalDirection(lat));

                        lastLocation = mCurrentLocation;
                        // The view model is created in initContent, so this guard covers fixes
                        // arriving before it exists.
                        if (viewModel != null) {
                            viewModel.lonLatText.setValue(locationMsg);
                            viewModel.locationData.setValue(mCurrentLocation);
                        }
                        // Runs once per location in the batch, so a batch of three fixes starts
                        // the service three times.
                        fetchAddressIfAvailable();
                    }
                }
            };

    private void fetchAddressIfAvailable() {
        // Without a geocoder the service is never started, and addressText keeps whatever value it
        // last had.
        if (Geocoder.isPresent()) {
            startGpsCompassService();
        }
    }

    /**
     * Both sensors are required; if either is missing, requestPermissionLocation shows the
     * unsupported-device dialog instead of marking location ready.
     */
    private boolean hasRequiredSensors() {
        return SensorSupport.hasAccelerometer(this) && SensorSupport.hasMagnetometer(this);
    }

    private static void onDialogOk(DialogInterface dialog, int which) {
        // do nothing
    }

    /**
     * The clock page exists only on API 26 and above, so the list holds five fragments there and
     * four below; the compass is always index 0.
     */
    private void setupViewPager() {
        fragments.add(new CompassFragment());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fragments.add(new ClockFragment());
        }
        fragments.add(new WeatherFragment());
        fragments.add(new CompassMapFragment());
        fragments.add(new SettingFragment());
        currentFragment = fragments.get(0);

        // With swiping off, only the bottom bar and the back key change pages; an offscreen limit
        // equal to the list size keeps every fragment alive.
        viewPager.setPagingEnabled(false);
        viewPager.setOffscreenPageLimit(fragments.size());
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mainPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                DebugLog.logMessage("onPageScrolled");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                DebugLog.logMessage("onPageScrollStateChanged");
            }

            @Override
            public void onPageSelected(int position) {
                DebugLog.logMessage("onPageSelected");
            }
        });
    }

    /**
     * Only resolvable failures get the system dialog; any other exception, or a failure to send
     * the resolution intent, is silently dropped.
     */
    private void resolveException(Exception ex) {
        if (ex instanceof ResolvableApiException) {
            // Location settings are NOT satisfied,  but this can be fixed
            // by showing the user a dialog.
            try {
                // Show the dialog by calling startResolutionForResult(),
                // and check the result in onActivityResult().
                ResolvableApiException resolvable = (ResolvableApiException) ex;
                // Request code 1 comes back to onActivityResult, which then restarts location
                // updates.
                resolvable.startResolutionForResult(MainActivity.this, 1);
            } catch (IntentSender.SendIntentException sendEx) {
                // Ignore the error.
            }
        }
    }

    /**
     * A successful result is read and discarded; only RESOLUTION_REQUIRED leads to the system
     * dialog, and other status codes are ignored.
     */
    private OnCompleteListener<LocationSettingsResponse> onSettingResponse() {
        return task -> {
            try {
                LocationSettingsResponse response = task.getResult(ApiException.class);
            } catch (ApiException exception) {
                switch (exception.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // The cast is guarded by the ClassCastException catch, for the case
                            // where the exception is not resolvable.
                            ResolvableApiException re = (ResolvableApiException) exception;
                            re.startResolutionForResult(MainActivity.this, 1);
                        } catch (IntentSender.SendIntentException ignored) {
                        } catch (ClassCastException ignored) {
                        }
                        break;
                }
            }
        };
    }

    private void onTabSelected(a_2 item) {
        selectTab(item.e());
    }

    /**
     * Page tabs are routed through PermissionHelper.runAction before switching. The camera item
     * checks its permission directly, because it opens CameraActivity instead of a page.
     */
    private Unit onBottomNavSelected(View view, a_2 item) {
        switch (item.e()) {
            case R.id.action_weather:
            case R.id.action_clock:
            case R.id.action_compass:
            case R.id.action_map:
            case R.id.action_setting:
                PermissionHelper.getInstance().runAction(MainActivity.this, () -> {
                    onTabSelected(item);
                });

                break;
            case R.id.action_camera:
                // When the permission is already granted, selectTab launches the camera. Otherwise
                // requestPermissionCamera asks for it with code 2000, and its
                // @AfterPermissionGranted(2000) makes it run again after a grant.
                if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                    selectTab(item.e());
                } else {
                    requestPermissionCamera();
                }
                break;
        }

        return null;
    }

    /**
     * The caller's callback is optional and, when present, runs before the dialog call that
     * follows.
     */
    private static void dismissNeedsDialog(g_2 callback, Needs needs) {
        if (callback != null) {
            callback.a();
        }
        needs.m();
    }

    private void onUpdateCompleteClick(DialogInterface dialog, int id) {
        appUpdateManager.s();
    }

    /**
     * Building with updateRequestCode routes the update flow's activity result to onActivityResult
     * under 999. Passing this activity as handler sends status and errors to onInAppUpdateStatus
     * and onInAppUpdateError.
     */
    private void setupInAppUpdate() {
        // In-App Update Code:
        appUpdateManager = InAppUpdateManager.Builder(this, updateRequestCode);
        appUpdateManager
                .z(true)
                .z(true)
                .mode(Constants.UpdateMode.FLEXIBLE)
                .E(true)
                .handler(MainActivity.this)
                .p();
    }

    /**
     * Despite the name, nothing is requested here: when both location permissions are already
     * held, it only shows the rating dialog, and only if AppHelper allows it.
     */
    private void requestLocationIfPermitted() {
        if (EasyPermissions.hasPermissions(this,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {

            // rate the app dialog
            if (AppHelper.shouldShowInterstitial()) {
                showRateDialog();
            }
        }
    }

    private void requestLocationPermissions() {
        String[] PERMISSIONS = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        // Code 1000 matches @AfterPermissionGranted(1000) on requestPermissionLocation, so that
        // method runs again once both permissions are granted.
        EasyPermissions.requestPermissions(this, getString(R.string.permission_denide) + "\n", 1000, PERMISSIONS);
    }

    /**
     * Sends the receiver and the last fix as extras under these keys; an address coming back
     * through the receiver reaches setAddressText on the handler created in initContent.
     */
    private void startGpsCompassService() {
        Intent intent = new Intent(this, GpsCompassService.class);
        intent.putExtra("com.welvotra.compass.digital.RECEIVER", addressReceiver);
        intent.putExtra("com.welvotra.compass.digital.LOCATION_DATA_EXTRA", lastLocation);
        startService(intent);
    }

    private void startLocationUpdates() {
        try {
            // Looper.myLooper() must be non-null, so this must be called from a thread with a
            // looper, such as onResume or onActivityResult on the main thread. A missing
            // permission shows up as a logged SecurityException rather than a crash.
            locationClient.requestLocationUpdates(locationRequest, locationCallback, Objects.requireNonNull(Looper.myLooper()));
        } catch (SecurityException unlikely) {
            Log.e("CameraActivity", "Lost location permission. Could not request updates. " + unlikely);
        }
    }

    private void stopLocationUpdates() {
        try {
            // Paired with startLocationUpdates: onPause stops the same callback that onResume
            // starts.
            locationClient.removeLocationUpdates(locationCallback);
        } catch (SecurityException unlikely) {
            Log.e("CameraActivity", "Lost location permission. Could not remove updates. " + unlikely);
        }
    }

    private void setAddressText(final String address) {
        // A null or empty address is ignored, so the previous address text stays shown.
        if (viewModel != null && !TextUtils.isEmpty(address)) {
            viewModel.addressText.setValue(address);
        }
    }

    /**
     * Starts the splash screen in a new task that replaces this one, finishes every activity of
     * the task, and then ends the process, so the app starts again from scratch.
     */
    private void restartApp() {
        Intent intent = new Intent(MainActivity.this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finishAffinity();
        Runtime.getRuntime().exit(0);
    }

    private void setupBilling() {
        // Get the BillingClient and bind it to this lifecycle
        CompassApplication app = (CompassApplication) getApplication();
        // The billing client lives in the application object; adding it as a lifecycle observer
        // ties it to this activity's lifecycle.
        billingLifecycle = app.getBillingClientLifecycle();
        billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
        getLifecycle().addObserver(billingLifecycle);

        billingViewModel.getSkuInfo(PrefKeys.SKU_PRO).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String item) {
                DebugLog.logMessage("settingBilling", item);
            }
        });

        billingViewModel.getPurchasedSkus().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> skuList) {
                // Only the change from not pro to pro calls onProUnlocked: a list such as one SKU
                // with the pro flag already true changes nothing, while the same list with the
                // flag false sets it and restarts the app.
                if (skuList != null && skuList.size() > 0) {
                    if (!AppSettings.isPro()) {
                        AppSettings.setPro(true);
                        onProUnlocked();
                    }
                }
            }
        });

        billingViewModel.getPurchaseState(PrefKeys.SKU_PRO).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isHasPurchased) {
                // Keeps the pro flag in step with the purchase state in both directions; unlike
                // the purchased-SKU observer, this one never triggers the restart.
                if (isHasPurchased) {
                    if (!AppSettings.isPro()) {
                        AppSettings.setPro(true);
                    }
                    DebugLog.logMessage("SettingsActivity", "onPurchasesUpdated : OK");
                } else {
                    if (AppSettings.isPro()) {
                        AppSettings.setPro(false);
                    }
                    DebugLog.logMessage("SettingsActivity", "onPurchasesUpdated : no item");
                }
            }
        });
    }

    public void launchPurchaseFlow() {
        // The outcome comes back through the purchase observers set up in setupBilling, not
        // through a return value.
        billingViewModel.buy(this, PrefKeys.SKU_PRO);
    }

    public void buildLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        builder.build();
    }

    public void checkLocationSettings() {
        // Checks settings with a local request that has the same parameters as
        // initLocationRequest. A resolvable failure opens the system dialog under request code 1,
        // and onActivityResult restarts updates when it returns.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build();

        Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(this).checkLocationSettings(locationSettingsRequest);
        result.addOnCompleteListener(onSettingResponse());
        result.addOnFailureListener(this, ex -> {
            resolveException(ex);
        });
    }

    private void confirmExit() {
        // Set before either dialog appears, so a later confirm or dismiss from the exit dialog
        // finishes the activity; when the rating dialog is shown instead, the exit dialog is
        // skipped.
        exitPending = true;
        if (AppHelper.shouldShowInterstitial()) {
            showRateDialog();
        } else {
            BottomDialogExitApp.newInstance().show(getSupportFragmentManager(), "");
        }
    }

    private void showDeviceUnsupported() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.lbl_device_unsupport);
        // OK only closes the dialog; the activity keeps running without marking location ready.
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> onDialogOk(dialog, which))
                .create().show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Order matters here. The view model must exist before requestPermissionLocation, which
        // writes locationReady without a null check. The location request must be built before
        // buildLocationSettings uses it. PermissionHelper is initialised before the bottom bar can
        // call runAction.
        setupBilling();
        // use Play Services Location APIs.
        viewModel = new ViewModelProvider(this).get(LocationViewModel.class);
        requestPermissionLocation();

        locationClient = LocationServices.getFusedLocationProviderClient(this);
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        initLocationRequest();
        buildLocationSettings();

        // A Handler built with no argument binds to this thread's looper, so address replies run
        // on the main thread, where LiveData setValue is allowed.
        addressReceiver = new AddressResultReceiver(new Handler(), address -> setAddressText(address));
        PermissionHelper.getInstance().init(this);
        setupViewPager();
        setupBottomNav();
        // inapp update setup
        setupInAppUpdate();
        requestLocationIfPermitted();
    }

    @Override
    public void onExitConfirmed() {
        // Both the confirm and dismiss callbacks finish the activity, but only after confirmExit
        // has set exitPending.
        if (exitPending) finish();
    }

    @Override
    public void onExitDismissed() {
        if (exitPending) finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled update calls p on the manager again and logs; any result under request code
        // 1 restarts location updates, whatever the result code.
        if (requestCode == updateRequestCode) {
            if (resultCode == Activity.RESULT_CANCELED) {
                appUpdateManager.p();
                Log.d("MainActivity", "Update flow failed! Result code: " + resultCode);
            }
        } else if (requestCode == 1) {
            startLocationUpdates();
        }
    }

    @Override
    public void onBackPressed() {
        // From any other page, back returns to the compass page and syncs the bottom bar; only on
        // the compass page does it lead to the exit flow.
        if (!(currentFragment instanceof CompassFragment)) {
            viewPager.setCurrentItem(0);
            currentFragment = fragments.get(0);
            bottomNav.M(R.id.action_compass);
        } else {
            confirmExit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, so the preference listener and location updates are active only while
        // the activity is in the foreground.
        PreferenceStore.INSTANCE.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
        stopLocationUpdates();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers the @AfterPermissionGranted methods and
        // the onPermissionsGranted/onPermissionsDenied callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause; the listener body is empty.
        PreferenceStore.INSTANCE.getPreferences().registerOnSharedPreferenceChangeListener(this);
        startLocationUpdates();
    }

    @Override
    public void onProgress(float progress) {

    }

    @AfterPermissionGranted(2000)
    public void requestPermissionCamera() {
        String[] perms = {android.Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent intent = new Intent(this, CameraActivity.class);
            startActivity(intent);
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_camera_denide) + "\n",
                    2000,
                    perms);
        }
    }

    /**
     * With permission and both sensors, locationReady becomes true. With permission but a missing
     * sensor, the unsupported dialog shows. Without permission, the needs screen appears, and its
     * callback asks for location with code 1000, which brings this method back after a grant.
     */
    @AfterPermissionGranted(1000)
    public void requestPermissionLocation() {
        if (hasLocationPermission()) {
            if (hasRequiredSensors()) {
                // location access already granted
                viewModel.locationReady.setValue(true);
            } else {
                // device is not supported
                showDeviceUnsupported();
            }
        } else {
            // show location need layout
            showPermissionNeeds(() -> {
                requestLocationPermissions();
            });
        }
    }

    public void setupBottomNav() {
        bottomNav.setOnItemSelectedListener((view, menu) -> {
            return onBottomNavSelected(view, menu);
        });
    }

    /**
     * The index for each tab depends on whether the clock page exists. On API 26 and above weather
     * is at index 2, map at 3 and settings at 4; below that weather is at 1, map at 2 and settings
     * at 3. The camera item launches CameraActivity and leaves the page and currentFragment
     * unchanged.
     */
    private void selectTab(int item) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            switch (item) {
                case R.id.action_compass:
                    viewPager.setCurrentItem(0);
                    currentFragment = fragments.get(0);
                    break;
                case R.id.action_clock:
                    viewPager.setCurrentItem(1);
                    currentFragment = fragments.get(1);
                    break;
                case R.id.action_weather:
                    viewPager.setCurrentItem(2);
                    currentFragment = fragments.get(2);
                    break;
                case R.id.action_map:
                    viewPager.setCurrentItem(3);
                    currentFragment = fragments.get(3);
                    break;
                case R.id.action_setting:
                    viewPager.setCurrentItem(4);
                    currentFragment = fragments.get(4);
                    break;
                case R.id.action_camera:
                    Intent intent = new Intent(this, CameraActivity.class);
                    startActivity(intent);
                    break;
            }
        } else {
            switch (item) {
                case R.id.action_compass:
                    viewPager.setCurrentItem(0);
                    currentFragment = fragments.get(0);
                    break;
                case R.id.action_weather:
                    viewPager.setCurrentItem(1);
                    currentFragment = fragments.get(1);
                    break;
                case R.id.action_map:
                    viewPager.setCurrentItem(2);
                    currentFragment = fragments.get(2);
                    break;
                case R.id.action_setting:
                    viewPager.setCurrentItem(3);
                    currentFragment = fragments.get(3);
                    break;
                case R.id.action_camera:
                    Intent intent = new Intent(this, CameraActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    public void showPermissionNeeds(g_2 callback) {
        // Create requires permissions
        ArrayList<e_2> elements = new ArrayList<>();
        // Three entries are shown: location marked required, camera and storage marked optional.
        e_2 first = new e_2(ContextCompat.getDrawable(this, R.drawable.ic_location_need),
                getString(R.string.lbl_location),
                getString(R.string.lbl_required),
                getString(R.string.lbl_access_location));

        e_2 second = new e_2(ContextCompat.getDrawable(this, R.drawable.ic_camera),
                getString(R.string.camera),
                getString(R.string.lbl_optional),
                getString(R.string.lbl_access_camera));

        e_2 third = new e_2(ContextCompat.getDrawable(this, R.drawable.ic_sd_card_need),
                getString(R.string.lbl_sd_card),
                getString(R.string.lbl_optional),
                getString(R.string.lbl_access_storage));

        elements.add(first);
        elements.add(second);
        elements.add(third);

        // select the color that you want
        NeedsTheme theme = new NeedsTheme.Builder(this)
                .b(ContextCompat.getColor(this, R.color.background))
                .c(new l_2(new l_2.a_2()
                        .b(ContextCompat.getColor(this, R.color.description))
                        .c(12)))
                .d(new l_2(new l_2.a_2()
                        .b(ContextCompat.getColor(this, R.color.white))
                        .d(Typeface.BOLD)
                        .c(18)))
                .a();

        NeedsItemTheme itemTheme = new NeedsItemTheme(new NeedsItemTheme.Builder(this)
                .c(ContextCompat.getColor(this, R.color.background))
                .d(new l_2(new l_2.a_2()
                        .b(ContextCompat.getColor(this, R.color.gnt_blue))
                        .c(14)))
                .e(new l_2(new l_2.a_2()
                        .b(ContextCompat.getColor(this, R.color.colorTitleForm))
                        .c(16)))
                .a(new l_2(new l_2.a_2()
                        .b(ContextCompat.getColor(this, R.color.description)))));

        l_2 titleStyle = new l_2(new l_2.a_2()
                .c(18)
                .b(ContextCompat.getColor(this, R.color.white))
                .d(Typeface.BOLD));

        Needs.Builder builder = new Needs.Builder(this);
        builder.a(elements);
        builder.k(theme);
        builder.j(itemTheme);
        builder.n(ContextCompat.getDrawable(this, R.drawable.icon));
        builder.m(getString(R.string.lbl_request_per));
        builder.o(titleStyle);
        builder.f(getString(R.string.lbl_des));
        builder.d(getString(R.string.lbl_confirm));
        builder.c(0.7f);
        builder.i(NeedsAnimation.CIRCULAR);
        builder.g(0.5f);
        builder.e(ContextCompat.getColor(this, R.color.gnt_blue));
        builder.h(this);
        Needs needs = builder.b();

        g_2 mCallback = callback;
        // The lambda keeps the caller's callback and passes it, with this dialog, to
        // dismissNeedsDialog.
        needs.t(() -> {
            dismissNeedsDialog(mCallback, needs);
        });

        // Skips showing the dialog on the root view when the activity has already been destroyed.
        if (!isDestroyed()) {
            needs.u(rootView);
        }
    }

    public boolean hasLocationPermission() {
        return EasyPermissions.hasPermissions(this,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void onProUnlocked() {
        // Uses the application context so the toast does not depend on this activity.
        Toast.makeText(CompassApplication.getContext().getApplicationContext(), R.string.txt_apply_pro, Toast.LENGTH_SHORT).show();
        // The 1000 ms delay leaves the toast on screen before restartApp ends the process.
        new Handler().postDelayed(() -> {
            restartApp();
        }, 1000);
    }


    public void showRateDialog() {
        getRatingDialogFactory().create(this).show();
    }

    // ************************************* Share preference
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String PreferenceKey) {
    }

    // ************************************* Permission callback
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog; an ordinary denial does nothing
        // here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    // ************************************* In-app update
    @Override
    public void onInAppUpdateError(int code, Throwable error) {
        showToast(getString(R.string.lbl_update_fail));
    }

    @Override
    public void onInAppUpdateStatus(InAppUpdateStatus state) {
        // When a() on the status is true, a dialog offers to complete the update; Complete runs
        // onUpdateCompleteClick, and Cancel just closes the dialog.
        if (state.a()) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.lbl_inapp_update))
                    .setMessage(getString(R.string.lbl_message_update))
                    .setPositiveButton(getString(R.string.lbl_complete), (dialog, id) -> {
                        MainActivity.this.onUpdateCompleteClick(dialog, id);
                    })
                    .setNegativeButton(getString(R.string.lbl_cancel), null)
                    .show();
        }
    }

    // ************************************* Rating dialog
    @Override
    public void onRatingSubmitted(int rating, String feedback) {
        hideDialog();
        // A rating of zero or less shows a prompt and returns early, so the rate flag stays on. A
        // rating of 1 to 3, for example 3, opens the feedback email. A rating of 4 or 5 passes the
        // feedback on and opens the Play Store. Any accepted rating then turns the rating prompt
        // off.
        if (rating <= 0) {
            showMessage(R.string.lbl_rate_for_us);
            return;
        }
        if (rating <= 3) {
            AppHelper.sendFeedbackEmail(this, feedback);
        } else {
            handleFeedback(feedback);
            AppHelper.openPlayStore(this);
        }
        AppSettings.setShowRate(false);
    }
}
