/*
 * Runs when the process starts. It stores itself in a static field for global Context access, then
 * starts Paper storage, the SDK, the app-open ad manager and the camera settings and photo folder.
 * Last, it installs a process-wide RxJava error handler. The static getters return null until
 * onCreate has run.
 */
package com.welvotra.compass.digital;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.welvotra.compass.digital.camera.CameraSettings;
import com.welvotra.compass.digital.utils.ads.AppOpenAdsManager;
import com.welvotra.compass.digital.utils.iap.BillingClientLifecycle;
import com.welvotra.compass.digital.utils.DebugLog;

import sdk.SdkInitializer;

import io.paperdb.Paper;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

public class CompassApplication extends MultiDexApplication {

    public static boolean initialized;


    /**
     * Both branches log under the same tag and differ only in the message, so undeliverable errors
     * can be told apart from all others.
     */
    private static void reportRxError(Throwable e) {
        if (e instanceof UndeliverableException) {
            DebugLog.logMessage("UndeliverableException", "UndeliverableException");
        } else {
            DebugLog.logMessage("UndeliverableException", "UndeliverableException2");
        }
    }

    /**
     * Asks BillingClientLifecycle.getInstance for the shared instance on each call, passing this
     * application.
     */
    public BillingClientLifecycle getBillingClientLifecycle() {
        return BillingClientLifecycle.getInstance(this);
    }


    private static AppOpenAdsManager appOpenAdsManager;

    public static CompassApplication instance;

    public static Context getContext() {
        return instance;
    }

    public static AppOpenAdsManager getAppOpenAdsManager() {
        return appOpenAdsManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the other initializers, so any of them that calls getContext gets a
        // non-null value.
        instance = this;
        Paper.init(this);
        SdkInitializer.init(this);
        appOpenAdsManager = new AppOpenAdsManager(this);
        CameraSettings.getInstance().loadPreferences();
        CameraSettings.getInstance().createPhotoFolder();
        // Global Rx error handler so errors without a subscriber are logged instead of crashing
        RxJavaPlugins.setErrorHandler(CompassApplication::reportRxError);
    }

}
