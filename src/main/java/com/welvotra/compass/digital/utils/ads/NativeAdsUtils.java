/*
 * Holds the activity it was built with. loadNativeAd empties the given container and sets it GONE
 * so that it takes no layout space, for any ad unit id.
 */
package com.welvotra.compass.digital.utils.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Loads a native ad into a slot. No ad SDK is served here: no ad loads and the slot stays empty
 * and hidden.
 */
public class NativeAdsUtils {

    private final Activity activity;

    public NativeAdsUtils(Activity activity) {
        this.activity = activity;
    }

    public void loadNativeAd(String adUnitId, ViewGroup container) {
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }
}
