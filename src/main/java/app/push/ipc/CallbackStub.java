/*
 * Receives push callback transactions from other processes and hands each decoded buffer to call,
 * which subclasses provide. asInterface turns any binder into a PushCallback.
 */
package app.push.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

/**
 * Receiving side of the push callback (cn.asus.push.IAIDLCallback), the counterpart of CallbackProxy: transaction 1
 * carries a presence flag and the buffer, one-way.
 */
public abstract class CallbackStub extends Binder implements PushCallback {
    public static final String DESCRIPTOR = "cn.asus.push.IAIDLCallback";

    public CallbackStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * A binder from this process yields its local PushCallback directly, a remote one is wrapped
     * in a CallbackProxy, and null stays null.
     */
    public static PushCallback asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof PushCallback) {
            return (PushCallback) iin;
        }
        return new CallbackProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == IBinder.FIRST_CALL_TRANSACTION) {
            // Rejects a parcel whose interface token is not this descriptor.
            data.enforceInterface(DESCRIPTOR);
            // A nonzero int means a DataBuffer follows; zero delivers null.
            this.call(0 != data.readInt() ? DataBuffer.CREATOR.createFromParcel(data) : null);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    public static PushCallback getDefaultImpl() {
        return CallbackProxy.sDefaultImpl;
    }
}
