/*
 * Checks AdIdStub.asInterface and the proxy it returns over binder transactions. Remote acts as
 * the service in another process: it demands the advertising-id service's interface token, records
 * each transaction code, and writes either the set failure or a reply for that code. The tests
 * then compare what the proxy returns, and the order of recorded codes, with what each call should
 * send.
 */
package app.adid;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdIdStubTest {

    /** A binder of another process: checks the token, records codes and the flag sent. */
    static class Remote extends Binder {
        final List<Integer> calls = new ArrayList<>();
        RuntimeException failure;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // enforceInterface throws SecurityException if the proxy wrote another token, so every
            // recorded code shows that the proxy wrote the right token first.
            data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            calls.add(code);
            if (failure != null) {
                reply.writeException(failure);
                return true;
            }
            reply.writeNoException();
            if (code == 1) reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d");
            // Code 6 answers 1, which the proxy must read as true.
            if (code == 6) reply.writeInt(1);
            if (code == 2) {
                // Code 2 also records the int flag it read, so a call with false adds 2 and then 0
                // to calls.
                calls.add(data.readInt());
                reply.writeInt(0);
            }
            return true;
        }
    }

    @Test
    public void localBinderGivesItselfNullGivesNull() {
        AdIdStub local = new AdIdStub() {
            public String getAdvertisingId() { return "local"; }
            public boolean isAdTrackingLimited() { return false; }
            public boolean setAdTrackingLimited(boolean enabled) { return enabled; }
        };
        // A binder that is itself an AdIdStub is expected back unchanged, not wrapped in a proxy.
        assertSame(local, AdIdStub.asInterface(local));
        assertNull(AdIdStub.asInterface(null));
    }

    @Test
    public void remoteBinderIsCalledThroughTheProxy() throws Exception {
        Remote remote = new Remote();
        AdIdService service = AdIdStub.asInterface(remote);
        assertTrue(service instanceof AdIdProxy);
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", service.getAdvertisingId());
        assertTrue(service.isAdTrackingLimited());
        assertFalse(service.setAdTrackingLimited(false));
        // Codes 1, 6, 2, and the flag that was asked for (false).
        assertEquals(List.of(1, 6, 2, 0), remote.calls);
    }

    @Test(expected = SecurityException.class)
    public void exceptionOfTheServiceIsRethrown() throws Exception {
        Remote remote = new Remote();
        remote.failure = new SecurityException("not allowed");
        // The failure travels in the reply through writeException; the test expects the proxy to
        // rethrow it as SecurityException.
        AdIdStub.asInterface(remote).isAdTrackingLimited();
    }
}
