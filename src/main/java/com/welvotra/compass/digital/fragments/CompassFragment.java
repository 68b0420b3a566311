/*
 * Runs the compass screen from device sensors. It shows the heading, magnetic field strength, a
 * target direction set with a seekbar, location text fed by the shared view model, and a
 * flashlight toggle. onViewReady wires the observers, registers this fragment for game-rate sensor
 * updates, marks the location label when permission is missing, sets up the flashlight and shows a
 * banner. onSensorChanged routes each event by type: accelerometer readings go to the compass
 * view, magnetic readings become a field magnitude in μT, and any other reading sets the current
 * heading. Flashlight state sits in flashEnabled, flashTurnedOn and flashAvailable, which toggle,
 * on, off and onDestroyView all share.
 */
package com.welvotra.compass.digital.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvotra.compass.digital.MainActivity;
import com.welvotra.compass.digital.R;
import com.welvotra.compass.digital.sensor.view.SmartCompassMasterview;
import com.welvotra.compass.digital.utils.FlashlightController;
import com.welvotra.compass.digital.utils.ads.BannerAdsUtils;
import com.welvotra.compass.digital.view.RobotoTextView;

import pub.devrel.easypermissions.EasyPermissions;

public class CompassFragment extends BaseFragment implements SensorEventListener,
    View.OnClickListener {

  /**
   * View fields are set by the binding class and set back to null on unbind, which is why several
   * handlers check for null before use.
   */
  @BindView(R.id.txt_lon_lat)
  TextView mTxtLonLat;
  @BindView(R.id.compass_view)
  SmartCompassMasterview CustomCompassPro;
  @BindView(R.id.iv_direction)
  ImageView ivDirection;
  @BindView(R.id.rl_all_sb)
  RelativeLayout rlAll;
  @BindView(R.id.sb_direction)
  SeekBar sbDirectionCompass;
  @BindView(R.id.tvDirection)
  TextView tvDirection;
  @BindView(R.id.tv_direction_value)
  TextView tvDirectionCompassValue;
  @BindView(R.id.txt_address)
  TextView tvLocationCompass;
  @BindView(R.id.compass_tv_magnetic)
  TextView tvManetic;
  @BindView(R.id.root_ads_view)
  ViewGroup rootAdsView;
  @BindView(R.id.tv_location)
  RobotoTextView tvLocation;
  @BindView(R.id.btn_on_off_light)
  ImageView switchFlashLightButton;

  private FlashlightController flashlightController;

  /**
   * Last heading in degrees, taken from values[0] of events that reach the default branch. The
   * direction button uses it to seed the target and the seekbar.
   */
  private float currentDirection;

  /**
   * True only when the device has a flash and camera permission is granted. After any turnOn that
   * fails it becomes false and stays false.
   */
  private boolean flashAvailable;
  private boolean flashEnabled = false;
  /**
   * Result of the last turnOn call, and it decides which button image is shown.
   */
  private boolean flashTurnedOn = false;
  private boolean hasCameraPermission = false;

  /**
   * Low-pass filter of accelerometer axes that keeps 97% of the old value per event. Starting from
   * zero, a steady 9.8 reading becomes 0.294 after the first event.
   */
  private float[] smoothedValues = new float[3];

  private void setLocationText(String location) {
    if (tvLocationCompass != null) {
      tvLocationCompass.setText(location);
    }
  }

  /**
   * When there is no flash or no permission, a message is shown, yet the click listener is still
   * attached, so taps still reach toggleFlashlight.
   */
  private void initFlashlight() {
    flashlightController = new FlashlightController(getActivity());
    flashAvailable = flashlightController.isFlashAvailable();
    if (flashAvailable) {
      hasCameraPermission = flashlightController.hasPermission();
      if (!hasCameraPermission) {
        showMessage(R.string.msg_no_permission_for_flashlight);
      }
      flashAvailable = hasCameraPermission;
    } else {
      showMessage(R.string.msg_no_flashlight);
    }
    switchFlashLightButton.setOnClickListener(v -> toggleFlashlight());
  }

  /**
   * flashEnabled decides the direction. The on path sets it before turnOnFlashlight, which keeps it
   * only when the torch came on; the off path clears it in turnOffFlashlight too.
   */
  private void toggleFlashlight() {
    if (flashEnabled) {
      turnOffFlashlight();
      flashEnabled = false;
    } else {
      flashEnabled = true;
      turnOnFlashlight();
      switchFlashLightButton.setImageResource(flashTurnedOn ? R.drawable.button_on : R.drawable.button_off);
    }
  }

  /**
   * The same fragment listens to all three sensors, so onSensorChanged must tell them apart by
   * type.
   */
  private void initSensors() {
    tvLocationCompass.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    tvLocationCompass.setSelected(true);
    tvLocationCompass.setText(R.string.lbl_wait);

    // get sensor from device
    SensorManager sensorManager = (SensorManager) getActivity()
        .getSystemService(Context.SENSOR_SERVICE);
    Sensor sensorOrientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    Sensor sensorAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    Sensor sensorMagnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

    sensorManager.registerListener(this, sensorOrientation, SensorManager.SENSOR_DELAY_GAME);
    sensorManager.registerListener(this, sensorAccelerometer, SensorManager.SENSOR_DELAY_GAME);
    sensorManager.registerListener(this, sensorMagnetic, SensorManager.SENSOR_DELAY_GAME);
    sbDirectionCompass
        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onStopTrackingTouch(SeekBar arg0) {
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {
          }

          // Progress is the target bearing in degrees. It moves the compass target and shows it as
          // text, for example 200 becomes 200° followed by the south-west label.
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (CustomCompassPro != null) {
              CustomCompassPro.setTarget(progress);
              tvDirectionCompassValue.setText(formatDirection(progress));
            }
          }
        });

  }

  /**
   * Null or empty text is ignored, so the previous coordinates stay on screen.
   */
  private void setLonLatText(String s) {
    if (mTxtLonLat != null && !TextUtils.isEmpty(s)) {
      mTxtLonLat.setText(s);
    }
  }


  @Override
  protected int getLayoutId() {
    return R.layout.fragment_compass;
  }

  @Override
  protected void onPrepare() {

  }

  @Override
  protected void setupView() {
    super.setupView();
  }

  /**
   * The observers are tied to this fragment's lifecycle. initSensors must run before any event
   * updates the location label, because it first puts the wait text there.
   */
  @Override
  protected void onViewReady(View view) {
    sharedViewModel.lonLatText.observe(this, this::setLonLatText);
    sharedViewModel.addressText.observe(this, this::setLocationText);
    initSensors();
    underlineLocationIfNoPermission();
    initFlashlight();
    final BannerAdsUtils ads = new BannerAdsUtils(getActivity(), getLifecycle());
    ads.showBanner(null, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", rootAdsView);
  }

  /**
   * Turning the torch off is done by releasing the controller.
   */
  private void releaseFlashlight() {
    flashlightController.release();
  }

  /** The sensors and a lit torch are released with the view that registered and lit them. */
  @Override
  public void onDestroyView() {
    ((SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
    // Only a torch flagged on is switched off, so destroying the view with the light off makes no
    // controller call.
    if (flashEnabled) {
      turnOffFlashlight();
    }
    super.onDestroyView();
  }

  /**
   * flashEnabled ends equal to whether the torch actually lit, so after a failure the next tap
   * tries to turn it on again instead of turning it off.
   */
  private void turnOnFlashlight() {
    flashEnabled = true;
    flashTurnedOn = flashlightController.turnOn();
    if (flashAvailable) {
      flashAvailable = flashTurnedOn;
    }
    flashEnabled = flashTurnedOn;
    switchFlashLightButton.setImageResource(flashTurnedOn ? R.drawable.button_on : R.drawable.button_off);
  }

  /**
   * Resets the button to its off image with full opacity and clears the enabled flag.
   */
  private void turnOffFlashlight() {
    releaseFlashlight();
    switchFlashLightButton.setImageResource(R.drawable.button_off);
    flashEnabled = false;
    switchFlashLightButton.setAlpha(1f);
  }

  // Underlines the location label while location permission is missing
  private void underlineLocationIfNoPermission() {
    if (!EasyPermissions.hasPermissions(getActivity(),
        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION})) {
      tvLocation.setPaintFlags(tvLocation.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
  }

  /**
   * Appends a degree sign and a compass-point label chosen by range: north for 15 and below or 345
   * and above, then NE up to 75, E up to 105, SE up to 165, S up to 195, SW up to 255, W up to
   * 285, and NW for anything else. Negative values therefore read as north.
   */
  private String formatDirection(int direction) {
    StringBuilder sb = new StringBuilder("");
    sb.append(direction).append("\u00B0");
    if (direction <= 15 || direction >= 345) {
      sb.append(getString(R.string.north));
    } else if (direction <= 75) {
      sb.append(getString(R.string.north_east));
    } else if (direction <= 105) {
      sb.append(getString(R.string.east));
    } else if (direction <= 165) {
      sb.append(getString(R.string.south_east));
    } else if (direction <= 195) {
      sb.append(getString(R.string.south));
    } else if (direction <= 255) {
      sb.append(getString(R.string.south_west));
    } else if (direction <= 285) {
      sb.append(getString(R.string.west));
    } else {
      sb.append(getString(R.string.north_west));
    }
    return sb.toString();
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }

  /**
   * Tapping the direction icon flips direction mode. isShow is the new mode, and the target is
   * reset to the current heading first.
   */
  @OnClick({R.id.iv_direction, R.id.tv_location})
  @Override
  public void onClick(View v) {
    if (R.id.iv_direction == v.getId()) {
      CustomCompassPro.setTarget(currentDirection);
      boolean isShow = !CustomCompassPro.isDirectionMode();
      if (!isShow) {
        ivDirection.setImageResource(R.drawable.ic_direction);
        rlAll.setVisibility(View.GONE);
      } else {
        ivDirection.setImageResource(R.drawable.ic_direction_red);
        rlAll.setVisibility(View.VISIBLE);
        // Entering the mode moves the seekbar to the current heading. If the progress changes,
        // onProgressChanged fires and moves the target there.
        sbDirectionCompass.setProgress((int) currentDirection);
      }
      CustomCompassPro.setDirection(isShow);
      // Overwrites the value text with the current heading text, replacing anything the seekbar
      // callback just wrote.
      tvDirectionCompassValue.setText(tvDirection.getText().toString());
    } else if (R.id.tv_location == v.getId()) {
      final MainActivity activity = (MainActivity) getActivity();
      // A permission request is made only while location permission is missing, so taps do nothing
      // once it is granted.
      if (activity != null && !activity.hasLocationPermission()) {
        activity.requestPermissionLocation();
      }
    }
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void onSensorChanged(SensorEvent event) {
    switch (event.sensor.getType()) {
      case Sensor.TYPE_ACCELEROMETER:
        final float alpha = 0.97f;
        smoothedValues[0] = alpha * smoothedValues[0] + (1 - alpha) * event.values[0];
        smoothedValues[1] = alpha * smoothedValues[1] + (1 - alpha) * event.values[1];
        smoothedValues[2] = alpha * smoothedValues[2] + (1 - alpha) * event.values[2];
        try {
          if (CustomCompassPro != null) {
            // The view gets its own copy of the readings instead of the event's array.
            CustomCompassPro.setMetric(event.values.clone());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;

      case Sensor.TYPE_MAGNETIC_FIELD:
        // Magnitude is sqrt(x²+y²+z²), rounded. For example (30, 40, 0) gives 50, shown as "50μT".
        long fieldStrength = Math.round(Math.sqrt(
            (double) (event.values[0] * event.values[0]) + event.values[1] * event.values[1]
                + event.values[2] * event.values[2]));
        final String text = fieldStrength + "\u03bcT";
        if (tvManetic != null) {
          tvManetic.setText(text);
        }
        break;
      // Temperature events are ignored so they never reach the heading branch.
      case Sensor.TYPE_AMBIENT_TEMPERATURE:
        break;
      // Any other type, the orientation sensor among the registered ones, treats values[0] as the
      // heading. The int cast truncates, so 359.7 shows as 359°.
      default:
        currentDirection = event.values[0];
        try {
          if (CustomCompassPro != null) {
            CustomCompassPro.setVal(currentDirection);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (tvDirection != null) {
          tvDirection.setText(formatDirection((int) currentDirection));
        }
        break;
    }
  }
}
