/*
 * Holds only the application passed to its constructor; there are no methods, so building one
 * starts nothing.
 */
package com.welvotra.compass.digital.utils.ads;

import android.app.Application;

/**
 * Shows an app-open ad when the app comes to the front. No ad SDK is served here, so it loads
 * and shows no ad.
 */
public class AppOpenAdsManager {

    private final Application application;

    public AppOpenAdsManager(Application application) {
        this.application = application;
    }
}
