/*
 * Base class for a binder service that answers one fixed interface token; subclasses inherit the
 * registration, and the object serves as its own binder.
 */
package app.adid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service side of a binder interface. The binder registers itself under the interface token, so
 * queryLocalInterface hands an in-process caller this object instead of a proxy.
 */
public class BaseStub extends Binder implements IInterface {
    protected BaseStub() {
        attachInterface(this, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public IBinder asBinder() {
        // The stub is its own binder, so no separate wrapper object exists.
        return this;
    }
}
