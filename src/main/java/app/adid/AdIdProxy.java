/*
 * Client-side Binder proxy for a remote advertising-ID service. Each method builds a request
 * parcel that starts with the interface token, sends it under a fixed transaction code through
 * transactAndRead, reads one value from the reply, and then recycles the reply itself.
 */
package app.adid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdIdProxy extends BaseProxy implements AdIdService {
    AdIdProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getAdvertisingId() throws RemoteException {
        Parcel reply = transactAndRead(1, createRequestParcel());
        String id = reply.readString();
        reply.recycle();
        return id;
    }

    @Override
    public final boolean isAdTrackingLimited() throws RemoteException {
        Parcel reply = transactAndRead(6, createRequestParcel());
        boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean setAdTrackingLimited(boolean enabled) throws RemoteException {
        Parcel data = createRequestParcel();
        // The flag is written after the token that createRequestParcel adds, so it is the call's
        // only argument.
        ParcelCodec.writeBoolean(data, enabled);
        Parcel reply = transactAndRead(2, data);
        boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }
}
