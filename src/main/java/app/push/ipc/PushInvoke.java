/*
 * Binder interface for sending a DataBuffer to a remote service, optionally passing along a
 * PushCallback.
 */
package app.push.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

public interface PushInvoke extends IInterface {

	public void invoke(DataBuffer dataBuffer) throws RemoteException;

	public void invokeWithCallback(DataBuffer dataBuffer, PushCallback callback) throws RemoteException;

}
