/*
 * Base for Binder client proxies: holds the remote IBinder and runs one synchronous transaction
 * per call, returning the reply Parcel.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {
    public final IBinder __binder;

    public BinderProxy(IBinder iBinder) {
        __binder = iBinder;
    }

    /**
     * The data Parcel is recycled in every case; on success the caller owns the reply and must
     * recycle it.
     */
    public final Parcel transactAndRead(int id, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            __binder.transact(id, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }

        return reply;
    }

    @Override
    public final IBinder asBinder() {
        return __binder;
    }
}
