/*
 * Start-up hook whose one effect is setting CompassApplication's static initialized flag; repeated
 * calls change nothing further.
 */
package sdk;

import android.app.Application;

import com.welvotra.compass.digital.CompassApplication;

/**
 * Starts the app's SDKs. The ad SDK is not served here, so there is none to start: it only
 * records that the start-up ran.
 */
public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init(Application application) {
        CompassApplication.initialized = true;
    }
}
