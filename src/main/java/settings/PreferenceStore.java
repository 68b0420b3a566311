/*
 * Hands every caller the app's private settings file named by PrefKeys.PREFS_NAME; the single
 * instance keeps no state and looks the file up through the application context on each call.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvotra.compass.digital.CompassApplication;
import com.welvotra.compass.digital.utils.PrefKeys;

/**
 * The one SharedPreferences file that holds the app's settings.
 */
public final class PreferenceStore {

    public static final PreferenceStore INSTANCE = new PreferenceStore();

    private PreferenceStore() {
    }

    public SharedPreferences getPreferences() {
        return CompassApplication.getContext().getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
    }
}
