/*
 * Callbacks a recorder uses to deliver audio frames, errors and completion.
 */
package com.iflytek.aipsdk.audio2;

import com.iflytek.aipsdk.util.SpeechError;

public interface RecordListener {
	public void onFinish();
	public void onError(SpeechError e);
	public void onData(byte[] buffer, int offset, int size);
}
