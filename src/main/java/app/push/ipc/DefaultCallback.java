/*
 * No-op callback: call() ignores its buffer and asBinder() returns null.
 */
package app.push.ipc;

import android.os.IBinder;

import cn.asus.push.DataBuffer;

public class DefaultCallback implements PushCallback {

	public DefaultCallback() {
	}

	@Override
	public void call(DataBuffer dataBuffer) {

	}

	@Override
	public IBinder asBinder() {
		return null;
	}
}
