/*
 * Checks that the DeviceIdService proxy built by Stub.asInterface over a local Binder returns the
 * string that binder writes after a clean reply. It also checks that the proxy rethrows an
 * exception written in the string's place, with its message kept.
 */
package deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdServiceTest {
    /** A remote service: checks the caller's token, then answers the id or writes the error. */
    private static DeviceIdService service(String id, RuntimeException error) {
        return DeviceIdService.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws when the request does not start with this descriptor, so
                // the proxy must write that token before anything else.
                data.enforceInterface("com.samsung.android.deviceidservice.IDeviceIdService");
                if (error != null) {
                    reply.writeException(error);
                } else {
                    reply.writeNoException();
                    reply.writeString(id);
                }
                return code == 1;
            }
        });
    }

    @Test
    public void proxyReturnsTheIdOrRethrowsTheBindersError() throws Exception {
        assertEquals("dev-42", service("dev-42", null).getDeviceId());
        // SecurityException is one of the types Parcel.writeException can carry, so the caller
        // gets it back with the same message.
        SecurityException e = assertThrows(SecurityException.class,
                () -> service(null, new SecurityException("no permission")).getDeviceId());
        assertEquals("no permission", e.getMessage());
    }
}
