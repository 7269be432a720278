/*
 * Client-side Binder proxy for the advertising-ID service: each call writes the interface token
 * into a fresh Parcel, sends it through transactAndRead with its own transaction code, reads one
 * result and recycles the reply.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends BinderProxy implements AdvertisingIdService {

    @Override
    public final String getId() throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        Parcel reply = transactAndRead(1, data);
        String id = reply.readString();
        reply.recycle();
        return id;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        int none = Defaults.NONE;
        // Written after the token as the call's one argument; a nonzero reply int means true.
        data.writeInt(1);
        Parcel reply = transactAndRead(2, data);
        boolean tracking = reply.readInt() != 0;
        reply.recycle();
        return tracking;
    }

    public AdvertisingIdProxy(IBinder iBinder) {
        super(iBinder);
    }
}
