/*
 * Every method goes through the static android.hardware.Camera API, and the constructor's Context
 * is not kept. getCameraInfo copies the platform's facing and orientation into the helper's own
 * CameraInfo, which hasCamera uses to scan every camera id.
 */
package com.welvotra.compass.digital.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Opens the device's cameras by id and works out how the preview must turn to match the screen.
 */
public class CameraHelper {

    public CameraHelper(Context context) {
    }

    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    public Camera openCamera(int id) {
        // Camera.open throws a RuntimeException if the camera is in use or unavailable.
        return Camera.open(id);
    }

    public boolean hasFrontCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean hasBackCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private boolean hasCamera(int facing) {
        CameraInfo info = new CameraInfo();
        for (int id = 0; id < getCameraCount(); id++) {
            getCameraInfo(id, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    public void getCameraInfo(int cameraId, CameraInfo cameraInfo) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        cameraInfo.facing = info.facing;
        cameraInfo.orientation = info.orientation;
    }

    /**
     * The preview's clockwise turn for the display's rotation; a front camera's is mirrored.
     */
    public int getDisplayOrientation(Activity activity, int cameraId) {
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        CameraInfo info = new CameraInfo();
        getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For example, a front camera with orientation 270 on a display turned 90 gives (360 -
            // 0) % 360 = 0; the outer % 360 maps 360 to 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // For example, a back camera with orientation 90 gives 90 when upright and (90 - 90 + 360)
        // % 360 = 0 at rotation 90; adding 360 keeps the result non-negative.
        return (info.orientation - degrees + 360) % 360;
    }

    public static class CameraInfo {
        public int facing;
        public int orientation;
    }
}
