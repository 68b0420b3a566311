/*
 * Adapts ResultReceiver to a one-method callback, turning each result bundle into an address
 * string or null.
 */
package com.welvotra.compass.digital;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.welvotra.compass.digital.server.GpsCompassService;

/**
 * Receives the address that GpsCompassService found and hands it to the listener.
 */
public class AddressResultReceiver extends ResultReceiver {

    public interface AddressListener {
        void onAddress(String address);
    }

    private final AddressListener listener;

    /**
     * With a handler, results arrive on that handler's thread; with null, ResultReceiver calls
     * back on the sending thread.
     */
    public AddressResultReceiver(Handler handler, AddressListener listener) {
        super(handler);
        this.listener = listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // The result code is ignored; a missing bundle or a missing key gives the listener null,
        // so the listener must accept null.
        listener.onAddress(resultData != null ? resultData.getString(GpsCompassService.RESULT_DATA_KEY) : null);
    }
}
