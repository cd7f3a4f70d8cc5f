/*
 * Turns the numbered messages posted by PlayerCallback and SpeakSession into SynthesizerListener
 * calls on the looper it is built with, which for SpeakSession is the main looper. Messages are
 * dropped when the session has no listener at handling time. Any exception from unpacking a
 * message or from a listener is caught and logged, so it never reaches the looper.
 */
package com.iflytek.aipsdk.tts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.util.Logs;

/**
 * Handles all messages from background thread.
 * <p>
 * All callbacks are called on ui thread
 */
public final class UiHandler extends Handler {
	public final SpeakSession session;

	public UiHandler(SpeakSession speakSession, Looper looper) {
		super(looper);
		this.session = speakSession;
	}

	/*
	 * Dispatches synthesis and playback events to the session listener.
	 */
	@Override
	public final void handleMessage(Message msg) {
		try {
			// Checked when the message is handled, not when it was posted, so messages queued
			// before setStopped cleared the listener are discarded.
			if (session.listener != null) {

				switch (msg.what) {
				case 2: {// 回调合成进度
					// Code 2 carries a Bundle with percent, begpos, endpos and spellinfo; a
					// missing int key reads as 0 and a missing spellinfo as null.
					Bundle bundle = (Bundle) msg.obj;
					int percent = bundle.getInt("percent");
					int beginpos = bundle.getInt("begpos");
					int endpos = bundle.getInt("endpos");
					String info = bundle.getString("spellinfo");
					if (session.listener == null)
						break;

					Logs.d("", "[" + Thread.currentThread().getName() + "][SpeakSession][handleMessage] [Line "
							+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] tts-onBufferProgress");
					
					session.listener.onBufferProgress(percent, beginpos, endpos, info);
					break;
				}
				case 1: {// 开始播放
					Logs.d("", "[" + Thread.currentThread().getName() + "][SpeakSession][handleMessage] [Line "
							+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] tts-onSpeakBegin");
					session.listener.onSpeakBegin();
					break;
				}

				case 3: {// 播放暂停
					Logs.d("", "[" + Thread.currentThread().getName() + "][SpeakSession][handleMessage] [Line "
							+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] tts-onSpeakPaused");
					session.listener.onSpeakPaused();
					break;
				}
				case 4: {// 播放恢复
					Logs.d("", "[" + Thread.currentThread().getName() + "][SpeakSession][handleMessage] [Line "
							+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] tts-onSpeakResumed");
					session.listener.onSpeakResumed();
					break;
				}

				case 5: {// 播放进度
					int percent = msg.arg1;
					int beginpos = msg.arg2;
					// Unboxes the Integer that PlayerCallback.onPercent stored; a null obj here
					// would throw and be caught below.
					int endpos = (Integer) msg.obj;
					if (session.listener != null) {
						Logs.d("", "[" + Thread.currentThread().getName() + "][SpeakSession][handleMessage] [Line "
								+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] tts-onSpeakProgress");
						session.listener.onSpeakProgress(percent, beginpos, endpos);
					}
					break;
				}
				case 6: {// 播放完成/合成完成
					Logs.d("", "[" + Thread.currentThread().getName() + "][SpeakSession][handleMessage] [Line "
							+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] tts-onCompleted");
					// obj is null for a normal stop and holds the SpeechError from
					// PlayerCallback.onError on failure.
					session.listener.onCompleted((SpeechError) msg.obj);
					break;
				}
				case 7: {
					Bundle bundle1 = (Bundle) msg.obj;
					// Code 7 forwards its Bundle to the listener as event 20001.
					session.listener.onEvent(
							20001,
							0, 0, bundle1);
					break;
				}

				}
				return;
			}
		} catch (Exception e) {
			Logs.e("", "[" + Thread.currentThread().getName() + "][SpeakSession][handleMessage] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SpeakSession mUiHandler error:"
					+ e);
		}

	}
}
