/*
 * Server-side Binder base for PushInvoke. Subclasses supply invoke and invokeWithCallback.
 * onTransact unpacks each Parcel in the order InvokeProxy writes it: descriptor, presence flag,
 * optional DataBuffer and, for the callback variant, a strong binder. asInterface returns the
 * local object when the binder lives in this process, and otherwise wraps the binder in an
 * InvokeProxy.
 */
package app.push.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

public abstract class InvokeStub extends Binder implements PushInvoke {

    /**
     * Must equal the token proxies write. enforceInterface rejects a transaction that carries a
     * different one.
     */
    public static final String DESCRIPTOR = "cn.asus.push.IAIDLInvoke";

    /**
     * These codes must match the ones InvokeProxy passes to transact, or calls land in
     * super.onTransact.
     */
    public static final int TRANSACTION_invoke = (IBinder.FIRST_CALL_TRANSACTION + 0);
    public static final int TRANSACTION_invokeWithCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);

    public InvokeStub() {
        // Attaching the interface lets queryLocalInterface return this object to callers in the
        // same process.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an PushInvoke interface, generating a
     * proxy if needed.
     */
    public static PushInvoke asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // A same-process binder returns the stub itself, so calls skip parceling entirely.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof PushInvoke))) {
            return ((PushInvoke) iin);
        }
        return new InvokeProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                // Answers the framework's descriptor query with this interface's name.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_invoke:
                data.enforceInterface(DESCRIPTOR);
                DataBuffer buffer;
                // A flag of 0 means the proxy sent null, so the buffer stays null rather than
                // being read.
                if ((0 != data.readInt())) {
                    buffer = DataBuffer.CREATOR.createFromParcel(data);
                } else {
                    buffer = null;
                }
                this.invoke(buffer);
                // Gives InvokeProxy.readException a clean reply, so the waiting caller returns
                // normally.
                reply.writeNoException();
                return true;
            case TRANSACTION_invokeWithCallback:
                data.enforceInterface(DESCRIPTOR);
                DataBuffer bufferWithCallback;
                if ((0 != data.readInt())) {
                    bufferWithCallback = DataBuffer.CREATOR.createFromParcel(data);
                } else {
                    bufferWithCallback = null;
                }
                PushCallback callback;
                // The binder read after the buffer is turned into a PushCallback through
                // CallbackStub.asInterface.
                callback = CallbackStub.asInterface(data.readStrongBinder());
                this.invokeWithCallback(bufferWithCallback, callback);
                // No reply is written here, because the proxy sends this call one-way with a null
                // reply parcel.
                return true;
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    public static PushInvoke getDefaultImpl() {
        return InvokeProxy.sDefaultImpl;
    }

    /**
     * Returns true only for the first non-null implementation. A null argument, or any call after
     * one has been stored, returns false and leaves the stored value unchanged.
     */
    public static boolean setDefaultImpl(PushInvoke impl) {
        // The default implementation can only be set once.
        if (InvokeProxy.sDefaultImpl != null) {
            return false;
        }

        if (impl != null) {
            InvokeProxy.sDefaultImpl = impl;
            return true;
        }

        return false;
    }

}
