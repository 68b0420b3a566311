/*
 * Turns accelerometer, magnetometer and rotation-vector readings into a compass heading and
 * rotates up to three attached views to match it. Each sensor event is low-pass filtered into
 * shared arrays under a lock. After each handled event, the filtered acceleration and magnetic
 * arrays are fused into a rotation matrix. Its first orientation angle, as degrees in [0, 360),
 * goes to the callback and drives rotateIcons. The callback also gets the filtered acceleration,
 * the raw field strength and a thresholded angle from the rotation-vector sensor. No event arrives
 * until startListening registers the listener.
 */
package com.welvotra.compass.digital.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.welvotra.compass.digital.utils.PrefKeys;

public class OrientationSensorListener implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private Sensor orientationSensor;
    private Sensor rotationVectorSensor;
    private OrientationCallback callback;

    /**
     * Receives each derived value; the azimuth is rounded to a whole number of degrees before it
     * is passed.
     */
    public interface OrientationCallback {
        void onAzimuthChanged(float azimuth);

        void onMagneticFieldChanged(double vector);

        void onAccelerationChanged(float[] accelerometer, float[] dst);

        void onRotationChanged(float rollAng);
    }

    /**
     * Views rotated by rotateIcons; the caller assigns them, and any left null is skipped.
     */
    public ImageView compassImage = null;
    /**
     * currentAzimuth is the latest heading in [0, 360); previousAzimuth is where the last
     * animation ended and where the next one starts.
     */
    private float currentAzimuth = 0f;
    private float previousAzimuth = 0f;
    public ImageView needleImage = null;
    /**
     * Running filtered values fed to getRotationMatrix; they start at zero and move toward the
     * real readings over many events.
     */
    private float[] magneticValues = new float[3];
    private float[] accelValues = new float[3];
    /**
     * The 4x4 layout of 16 entries is accepted by both getRotationMatrixFromVector and
     * getOrientation.
     */
    private float[] vectorRotationMatrix = new float[16];

    public View animatedView;

    /**
     * rotationMatrixTemp receives the inclination matrix from getRotationMatrix and is not read
     * afterwards; fusedRotationMatrix holds the device rotation.
     */
    private final float[] rotationMatrixTemp = new float[16];
    private final float[] fusedRotationMatrix = new float[16];

    public OrientationSensorListener(Context context, OrientationCallback callback) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        rotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        // Without either sensor no fused heading can be computed, and the shared flag records
        // that; it is never set back to true here.
        if (accelerometer == null || magnetometer == null) {
            PrefKeys.hasCompassSensors = false;
        }

        this.callback = callback;
    }

    private void rotateIcons() {
        if (compassImage != null) {
            // Negated angles turn the image against the heading so its north keeps pointing north;
            // pivot is the view's centre. Every view turns the short way round, so 359 to 1 turns
            // 2 degrees, from the same start.
            float from = -previousAzimuth;
            // Example: previous 350, current 10 gives (10 - 350 + 540) % 360 = 200, minus 180 is
            // 20, so to is -370 and the view turns 20 degrees from -350. Adding 540 keeps the %
            // operand positive, since Java's remainder keeps the sign of a negative left side.
            float to = -(previousAzimuth + ((currentAzimuth - previousAzimuth + 540f) % 360f) - 180f);
            RotateAnimation ra = new RotateAnimation(from, to,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            // Saved before animating so the next call starts from this heading; setFillAfter holds
            // each view at its end angle until then.
            previousAzimuth = currentAzimuth;
            if (compassImage != null) {
                ra.setDuration(500);
                ra.setRepeatCount(0);
                ra.setFillAfter(true);
                compassImage.startAnimation(ra);
            }

            // animatedView and needleImage turn only when compassImage is also set, since they sit
            // inside its check.
            if (animatedView != null) {
                RotateAnimation ra2 = new RotateAnimation(from, to,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);

                previousAzimuth = currentAzimuth;
                if (animatedView != null) {
                    ra2.setDuration(500);
                    ra2.setRepeatCount(0);
                    ra2.setFillAfter(true);
                    animatedView.startAnimation(ra2);
                }
            }

            if (needleImage != null) {
                RotateAnimation ra3 = new RotateAnimation(from, to,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                // The needle's 200 ms animation is shorter than the 500 ms of the other views, so
                // it reaches each heading sooner.
                ra3.setDuration(200);
                ra3.setRepeatCount(0);
                ra3.setFillAfter(true);
                needleImage.startAnimation(ra3);
            }
        }
    }

    /**
     * All four sensors are registered at game rate, but orientation-sensor events are later
     * dropped by the final else in onSensorChanged.
     */
    public void startListening() {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, rotationVectorSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Time of the last handled event in milliseconds; events of unhandled sensor types leave it
     * unchanged.
     */
    private long lastUpdateTime = 0;

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastUpdateTime;

        // Events in the same millisecond as the previous handled one are skipped.
        if (timeDiff > 0) {
            // The lock guards the filtered arrays and heading fields shared across events.
            synchronized (this) {
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    // Low-pass filter on the raw readings
                    final float alpha = 0.97f;
                    final float beta = 1 - alpha;
                    // With alpha 0.97 each value keeps 97% of the old value and takes 3% of the
                    // new: from 0, a reading of 10 gives 0.3.
                    accelValues[0] = alpha * accelValues[0] + beta * event.values[0];
                    accelValues[1] = alpha * accelValues[1] + beta * event.values[1];
                    accelValues[2] = alpha * accelValues[2] + beta * event.values[2];
                    // The callback gets the filtered array itself plus a copy of the raw reading.
                    callback.onAccelerationChanged(accelValues, event.values.clone());
                } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    final float alpha = 0.97f;
                    final float beta = 1 - alpha;
                    // Magnitude of the unfiltered field, e.g. (30, 0, 40) gives 50, computed in
                    // double.
                    double vector = Math.sqrt((double) event.values[0] * event.values[0] + (double) event.values[1] * event.values[1] + (double) event.values[2] * event.values[2]);
                    magneticValues[0] = alpha * magneticValues[0] + beta * event.values[0];
                    magneticValues[1] = alpha * magneticValues[1] + beta * event.values[1];
                    magneticValues[2] = alpha * magneticValues[2] + beta * event.values[2];
                    callback.onMagneticFieldChanged(vector);
                } else if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                    float[] orientation = new float[3];
                    SensorManager.getRotationMatrixFromVector(vectorRotationMatrix, event.values);
                    SensorManager.getOrientation(vectorRotationMatrix, orientation);
                    double rollAngle = Math.toDegrees(orientation[0]);
                    // Compared with the previous event's angle rather than the last reported one,
                    // so 10.0 followed by 10.5 is not reported.
                    if (Math.abs(rollAngle - lastDegrees) > 0.8) {
                        float rollAng = (float) Math.toDegrees(orientation[0]);
                        callback.onRotationChanged(rollAng);
                    }
                    lastDegrees = Math.toDegrees(orientation[0]);
                } else {
                    // Any other type, including TYPE_ORIENTATION, leaves here without updating
                    // lastUpdateTime.
                    return;
                }
                // Runs after every accelerometer, magnetic or rotation-vector event; when
                // getRotationMatrix cannot derive a matrix from the current vectors it returns
                // false and nothing is reported.
                if (SensorManager.getRotationMatrix(fusedRotationMatrix, rotationMatrixTemp, accelValues, magneticValues)) {
                    float[] orientation = new float[3];
                    SensorManager.getOrientation(fusedRotationMatrix, orientation);
                    // getOrientation yields radians in [-π, π]; a value of -90 degrees becomes 270
                    // on the next line.
                    float newAzimuth = (float) Math.toDegrees(orientation[0]);
                    // Normalize to [0, 360)
                    float azimuth = (newAzimuth + 360) % 360;
                    currentAzimuth = azimuth;
                    // While locked, the heading is still stored in currentAzimuth but is neither
                    // reported nor animated.
                    if (!PrefKeys.compassLocked) {
                        if (callback != null) {
                            callback.onAzimuthChanged(Math.round(azimuth));
                            rotateIcons();
                        }
                    }
                }
            }
            lastUpdateTime = currentTime;
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * The previous rotation-vector angle in degrees; it starts at 0, so the first event is
     * reported only if it is more than 0.8 away from 0.
     */
    double lastDegrees = 0;
}
