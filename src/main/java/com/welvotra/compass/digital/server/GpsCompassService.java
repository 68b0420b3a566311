/*
 * IntentService runs onHandleIntent on a worker thread, one intent at a time, so the blocking
 * Geocoder call stays off the main thread. The answer carries SUCCESS_RESULT or FAILURE_RESULT as
 * its code, with the text under RESULT_DATA_KEY.
 */
package com.welvotra.compass.digital.server;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns the location in LOCATION_DATA_EXTRA into an address with the Geocoder and sends it to
 * the ResultReceiver in RECEIVER: its address lines, one a line, or an empty text when the
 * Geocoder finds none or fails.
 */
public class GpsCompassService extends IntentService {

    public static final String RECEIVER = "com.welvotra.compass.digital.RECEIVER";
    public static final String LOCATION_DATA_EXTRA = "com.welvotra.compass.digital.LOCATION_DATA_EXTRA";
    public static final String RESULT_DATA_KEY = "com.welvotra.compass.digital.RESULT_DATA_KEY";
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;

    public GpsCompassService() {
        super("GpsCompassService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);
        Location location = intent.getParcelableExtra(LOCATION_DATA_EXTRA);
        if (receiver == null || location == null) {
            // Without a receiver or a location there is nothing to answer, so nothing is sent.
            return;
        }
        List<Address> addresses = null;
        try {
            addresses = new Geocoder(this, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException | IllegalArgumentException e) {
            Log.w("GpsCompassService", "No address for " + location, e);
        }
        Bundle bundle = new Bundle();
        if (addresses == null || addresses.isEmpty()) {
            bundle.putString(RESULT_DATA_KEY, "");
            receiver.send(FAILURE_RESULT, bundle);
            return;
        }
        Address address = addresses.get(0);
        List<String> lines = new ArrayList<>();
        // getMaxAddressLineIndex is -1 when the address has no lines; the empty text that results
        // is still sent as SUCCESS_RESULT.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.add(address.getAddressLine(i));
        }
        bundle.putString(RESULT_DATA_KEY, TextUtils.join("\n", lines));
        receiver.send(SUCCESS_RESULT, bundle);
    }
}
