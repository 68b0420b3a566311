/*
 * Picks the cached fix with the newest timestamp among the enabled providers. No fresh fix is
 * requested, so the result is null when no provider has one.
 */
package location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The last location that the device already knows (the newest of its providers'), or null.
 */
public class LastLocationProvider {

    private final LocationManager locationManager;

    public LastLocationProvider(Activity activity) {
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLastLocation() {
        Location last = null;
        try {
            // A missing location permission throws SecurityException, which ends the whole scan
            // with null even if an earlier provider already had a fix.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Example: gps at time 1000 and network at 2000 give the network fix; on equal
                // times the one seen first is kept.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return last;
    }
}
