/*
 * Binder IPC interface for asking a system service for a device ID. asInterface returns the object
 * itself when the binder belongs to this process. Otherwise it wraps the binder in a Proxy. The
 * Proxy writes the interface token into a parcel, sends transaction 1 and reads back either an
 * exception or the ID string.
 */
package deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface {
    String getDeviceId() throws RemoteException;
    abstract class Stub extends Binder implements DeviceIdService {
        public static DeviceIdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // The descriptor must match the one the remote side checks, or the call is refused.
            IInterface iin = obj.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            if (iin != null && iin instanceof DeviceIdService) {
                return (DeviceIdService) iin;
            }
            return new Proxy(obj);
        }

        public static class Proxy implements DeviceIdService {
            public android.os.IBinder remote;
            public Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public String getDeviceId() throws RemoteException {
                String _arg;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    // With flags 0 the call is synchronous and blocks until the service replies.
                    remote.transact(1, data, reply, 0);
                    // This rethrows any exception the remote side wrote into the reply before the
                    // result is read.
                    reply.readException();
                    _arg = reply.readString();
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // the transaction throws.
                    reply.recycle();
                    data.recycle();
                }
                return _arg;
            }
        }

    }
}
