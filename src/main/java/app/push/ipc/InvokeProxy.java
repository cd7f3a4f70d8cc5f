/*
 * Client-side Binder proxy for PushInvoke. Each method writes the InvokeStub descriptor, a 1/0
 * presence flag and the buffer, in the order that InvokeStub.onTransact reads them. invoke() is a
 * two-way call that waits for the reply and rethrows remote exceptions. invokeWithCallback() is
 * one-way and also sends the callback's binder. When transact returns false and
 * InvokeStub.getDefaultImpl() is set, the call goes to that implementation instead.
 */
package app.push.ipc;

import android.os.IBinder;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

public final class InvokeProxy implements PushInvoke {

    public IBinder remote;

    public InvokeProxy(IBinder remote) {
        this.remote = remote;
    }

    public final IBinder asBinder() {
        return this.remote;
    }

    public final void invoke(DataBuffer dataBuffer) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken(InvokeStub.DESCRIPTOR);
            if ((dataBuffer != null)) {
                _data.writeInt(1);
                dataBuffer.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // Flag 0 makes this a synchronous call: it blocks until the remote side has filled
            // _reply.
            boolean _status = remote.transact(InvokeStub.TRANSACTION_invoke, _data, _reply, 0);
            if (!_status && InvokeStub.getDefaultImpl() != null) {
                InvokeStub.getDefaultImpl().invoke(dataBuffer);
                // Returning here skips readException, because no remote reply was produced.
                return;
            }
            // Rethrows an exception that the remote onTransact wrote into the reply. A reply made
            // with writeNoException passes silently.
            _reply.readException();
        } finally {
            // Both parcels are recycled in finally, on the normal, early-return and exception
            // paths.
            _reply.recycle();
            _data.recycle();
        }
    }

    public final void invokeWithCallback(DataBuffer dataBuffer, PushCallback callback) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken(InvokeStub.DESCRIPTOR);
            if (dataBuffer != null) {
                _data.writeInt(1);
                dataBuffer.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // A null callback sends a null binder in its slot, so the receiver still reads the
            // same field sequence.
            _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            boolean _status = remote.transact(InvokeStub.TRANSACTION_invokeWithCallback, _data, null, IBinder.FLAG_ONEWAY);
            if (!_status && InvokeStub.getDefaultImpl() != null) {
                InvokeStub.getDefaultImpl().invokeWithCallback(dataBuffer, callback);
            }
        } finally {
            _data.recycle();
        }
    }

    /**
     * Shared default implementation, read and written through InvokeStub.getDefaultImpl and
     * setDefaultImpl.
     */
    public static PushInvoke sDefaultImpl;

}
