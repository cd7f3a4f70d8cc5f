/*
 * Binder interface for a one-way callback that receives a DataBuffer.
 */
package app.push.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

public interface PushCallback extends IInterface {
	public void call(DataBuffer dataBuffer) throws RemoteException;
}
