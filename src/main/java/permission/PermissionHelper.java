/*
 * Process-wide singleton for location permission requests. init registers an Activity Result
 * launcher on a ComponentActivity. runAction then uses that launcher and keeps the action in
 * pending until the result arrives. Without a launcher it falls back to
 * ActivityCompat.requestPermissions with REQUEST_CODE, and the action is not remembered. The
 * launcher and the pending action are shared by every caller, so the last init and the last
 * request win.
 */
package permission;

import android.Manifest;
import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Runs actions that need the location permission, asking for it when it is missing.
 */
public final class PermissionHelper {

    /**
     * Used only for the fallback requests, whose results go to the activity's
     * onRequestPermissionsResult rather than to this class.
     */
    public static final int REQUEST_CODE = 1001;
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    private ActivityResultLauncher<String[]> launcher;
    private PermissionCallback pending;

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public static boolean hasLocationPermission(Activity activity) {
        // Requires both the fine and the coarse grant; holding only coarse counts as missing.
        return EasyPermissions.hasPermissions(activity, LOCATION);
    }

    /** Registers the permission request of this activity; call it while the activity is created. */
    public void init(ComponentActivity activity) {
        // registerForActivityResult must run before the activity starts, hence the create-time
        // call. The action is cleared before it runs so that a second result cannot run it twice,
        // and it is dropped when the user refuses.
        launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            PermissionCallback action = pending;
            pending = null;
            if (action != null && hasLocationPermission(activity)) {
                action.onGranted();
            }
        });
    }

    /** Runs the action now when the permission is held; otherwise asks and runs it once granted. */
    public void runAction(Activity activity, PermissionCallback action) {
        if (hasLocationPermission(activity)) {
            action.onGranted();
        } else if (launcher != null) {
            // A second runAction before the result arrives replaces the first action, which then
            // never runs.
            pending = action;
            launcher.launch(LOCATION);
        } else {
            ActivityCompat.requestPermissions(activity, LOCATION, REQUEST_CODE);
        }
    }

    /** Asks for the permission when it is missing; the callback runs whatever the answer. */
    public void request(Activity activity, PermissionCallback callback) {
        if (!hasLocationPermission(activity)) {
            ActivityCompat.requestPermissions(activity, LOCATION, REQUEST_CODE);
        }
        callback.onGranted();
    }
}
