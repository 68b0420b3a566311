// A stand-in for dkaratzas android-inapp-update (not served): its constants.
package eu.dkaratzas.android.inapp.update;

public class Constants {
    /** Reported when the store cannot be asked for an update. */
    public static final int UPDATE_ERROR_CHECK_FAILED = 102;

    public enum UpdateMode {
        FLEXIBLE, IMMEDIATE
    }
}
