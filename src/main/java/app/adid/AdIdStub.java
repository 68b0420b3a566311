/*
 * Turns an IBinder into an AdIdService. A null binder gives null, and a same-process object
 * registered under the descriptor is returned directly. Any other binder is wrapped in an
 * AdIdProxy.
 */
package app.adid;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdIdStub extends BaseStub implements AdIdService {
    public static AdIdService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        return localInterface instanceof AdIdService ? (AdIdService) localInterface : new AdIdProxy(iBinder);
    }
}
