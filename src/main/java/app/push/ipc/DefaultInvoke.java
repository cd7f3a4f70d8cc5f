/*
 * No-op invoke target: both invoke methods discard their arguments, and asBinder() returns null.
 */
package app.push.ipc;

import android.os.IBinder;

import cn.asus.push.DataBuffer;

public class DefaultInvoke implements PushInvoke {
	@Override
	public void invoke(DataBuffer dataBuffer) {

	}

	@Override
	public void invokeWithCallback(DataBuffer dataBuffer, PushCallback callback) {

	}

	@Override
	public IBinder asBinder() {
		return null;
	}
}
