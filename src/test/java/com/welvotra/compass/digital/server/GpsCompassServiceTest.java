/*
 * Runs the service's intent handler directly under Robolectric with a location for which no
 * address is found, and catches what it sends back through the ResultReceiver placed in the
 * intent. The test checks that the reply carries the failure code and an empty text.
 */
package com.welvotra.compass.digital.server;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GpsCompassServiceTest {

    @Test
    public void noAddressFoundSendsEmptyText() {
        // One-element arrays let the anonymous receiver hand its results back to the test, because
        // captured locals must be effectively final.
        Bundle[] answer = new Bundle[1];
        int[] code = new int[1];
        Location location = new Location("test");
        location.setLatitude(0.5);
        location.setLongitude(-30);
        // A ResultReceiver built with a null Handler runs onReceiveResult on the sending thread,
        // so both arrays are filled before onHandleIntent returns.
        Intent intent = new Intent()
                .putExtra(GpsCompassService.RECEIVER, new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        code[0] = resultCode;
                        answer[0] = resultData;
                    }
                })
                .putExtra(GpsCompassService.LOCATION_DATA_EXTRA, location);
        // Robolectric's Geocoder knows no address.
        Robolectric.buildService(GpsCompassService.class).create().get().onHandleIntent(intent);
        assertEquals(GpsCompassService.FAILURE_RESULT, code[0]);
        assertEquals("", answer[0].getString(GpsCompassService.RESULT_DATA_KEY));
    }
}
