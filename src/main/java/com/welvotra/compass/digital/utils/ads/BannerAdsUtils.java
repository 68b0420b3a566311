/*
 * Keeps the activity and lifecycle it was given. Its one method clears and hides whatever
 * container it receives, whatever ad unit id is passed.
 */
package com.welvotra.compass.digital.utils.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

/**
 * Shows a banner ad in a slot for as long as the lifecycle lives. No ad SDK is served here: no
 * banner loads and the slot stays empty and hidden.
 */
public class BannerAdsUtils {

    private final Activity activity;
    private final Lifecycle lifecycle;

    public BannerAdsUtils(Activity activity, Lifecycle lifecycle) {
        this.activity = activity;
        this.lifecycle = lifecycle;
    }

    /** onLoaded would run once a banner has loaded; none loads here. */
    public void showBanner(Runnable onLoaded, String adUnitId, ViewGroup container) {
        // Removing the children first also clears views left over from the layout; GONE frees the
        // slot's space in the parent.
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }
}
