/*
 * Runs init results on the given looper, passing each message's what code to the synthesizer's
 * init listener and dropping the message when no listener is set.
 */
package com.iflytek.aipsdk.tts;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 语音合成器创建过程的UI回调handler。
 */
public final class InitHandler extends Handler {

	public final SpeechSynthesizer synthesizer;

	/**
	 * 构造函数。
	 * 
	 * @param synthesizer
	 * @param localLooper
	 */
	public InitHandler(SpeechSynthesizer synthesizer, Looper localLooper) {
		super(localLooper);
		this.synthesizer = synthesizer;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (synthesizer.mInitListener == null) {
			return;
		}

		synthesizer.mInitListener.onInit(msg.what);
	}
}
