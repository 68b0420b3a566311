/*
 * Finds the first camera whose characteristics report a flash unit once, at construction, and
 * keeps its id. Every later call drives that camera's torch through CameraManager.setTorchMode.
 * isFlashAvailable only reports whether such a camera was found. hasPermission checks the CAMERA
 * grant separately, and the torch methods do not consult it. turnOn and release share setTorch,
 * which returns false instead of throwing when no camera was found or the service refuses the
 * call.
 */
package com.welvotra.compass.digital.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.core.content.ContextCompat;

/**
 * Switches the torch of the first camera that has a flash, through the camera service's torch
 * mode.
 */
public class FlashlightController {

    private final Context context;
    private final CameraManager cameraManager;
    /**
     * Null when no camera reports a flash or listing the cameras failed; isFlashAvailable and
     * setTorch both key off that null.
     */
    private String cameraId;

    public FlashlightController(Context context) {
        this.context = context;
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Boolean flash = cameraManager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // Boolean.TRUE.equals treats a missing (null) characteristic as no flash instead
                // of unboxing it and throwing.
                if (Boolean.TRUE.equals(flash)) {
                    cameraId = id;
                    break;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public boolean isFlashAvailable() {
        return cameraId != null;
    }

    public boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Returns true when the torch came on. */
    public boolean turnOn() {
        return setTorch(true);
    }

    /** Turns the torch off. */
    public void release() {
        setTorch(false);
    }

    private boolean setTorch(boolean on) {
        if (cameraId == null) {
            return false;
        }
        try {
            cameraManager.setTorchMode(cameraId, on);
            return true;
        } catch (CameraAccessException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
