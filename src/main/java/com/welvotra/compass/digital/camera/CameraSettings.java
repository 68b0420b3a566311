/*
 * Keeps one lazily created settings object for the camera code, reads the isMetric flag from the
 * app's shared preferences, and locates and creates a photo folder under the public Pictures
 * directory.
 */
package com.welvotra.compass.digital.camera;

import android.content.SharedPreferences;
import android.os.Environment;

import com.welvotra.compass.digital.CompassApplication;
import com.welvotra.compass.digital.R;

import java.io.File;

public class CameraSettings {

    private static CameraSettings instance;

    static String prefsName = "CompassPro";

    public boolean isMetric;

    private CameraSettings() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static CameraSettings getInstance() {
        if (instance == null) {
            instance = new CameraSettings();
        }
        return instance;
    }

    public static File getPhotoFolder() {
        // The subfolder name comes from the folder_name string resource.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), CompassApplication.getContext().getApplicationContext().getString(R.string.folder_name));
    }

    public void createPhotoFolder() {
        File photoFolder = getPhotoFolder();
        if (!photoFolder.exists()) {
            photoFolder.mkdirs();
        }
    }

    public void loadPreferences() {
        // Mode 0 is private mode, and the preferences file is the one named by prefsName.
        SharedPreferences sharedPreferences = CompassApplication.getContext().getSharedPreferences(prefsName, 0);
        sharedPreferences.getBoolean("isTrueNorth", true);
        // Defaults to false when the key has never been stored.
        isMetric = sharedPreferences.getBoolean("isMetric", false);
        sharedPreferences.getInt("cordType", 0);
        sharedPreferences.getInt("themeType", 0);
        sharedPreferences.getBoolean("isAdsRemoved", false);
        sharedPreferences.getLong("rewardedAdWatchedTime", 0);
    }
}
