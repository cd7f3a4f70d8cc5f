/*
 * Client-side Binder proxy for PushCallback: call() packs a DataBuffer into a Parcel and sends it
 * to the remote object as a one-way transaction.
 */
package app.push.ipc;

import android.os.IBinder;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

public final class CallbackProxy implements PushCallback {
    public IBinder remote;

    public CallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    @Override
    public final void call(DataBuffer data) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
            // The receiving stub checks this token against its own descriptor.
            _data.writeInterfaceToken("cn.asus.push.IAIDLCallback");
            // The 1/0 flag tells the receiver whether a buffer follows. For null, only 0 is
            // written.
            if ((data != null)) {
                _data.writeInt(1);
                data.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // One-way, so there is no reply parcel. A false return falls back to CallbackStub's
            // default implementation when one is set.
            if (!remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, null, IBinder.FLAG_ONEWAY)) {
                if (CallbackStub.getDefaultImpl() != null) {
                    CallbackStub.getDefaultImpl().call(data);
                }
            }
        } finally {
            // Recycled in finally, so the parcel goes back to the pool even when transact throws.
            _data.recycle();
        }
    }

    public static PushCallback sDefaultImpl;
}
