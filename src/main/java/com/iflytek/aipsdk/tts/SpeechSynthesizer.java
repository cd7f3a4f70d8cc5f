/*
 * Public text-to-speech entry point that keeps one process-wide instance and forwards most work to
 * a SpeechSynthesizerImpl. createSynthesizer builds the instance once, and the constructor creates
 * the impl and posts a what=0 message to mUiHandler, an InitHandler on the main looper. Parameters
 * held by the base SpeechModule are copied into the impl at each startSpeaking. Pause and resume
 * reach into the impl's current SpeakSession under the impl's monitor, and destroy clears the
 * singleton only when the impl reports success.
 */
package com.iflytek.aipsdk.tts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.aipsdk.common.InitListener;
import com.iflytek.aipsdk.common.SpeechModule;
import com.iflytek.util.Logs;

/**
 * 语音合成类
 * SpeechSynthesizer.java
 * 实现语音合成接口
 *
 */
public class SpeechSynthesizer extends SpeechModule {

	/**
	 * 日志标签
	 */
	public final static String TAG = "SpeechSynthesizer";

	/**
	 * 实例对象
	 */
	public static SpeechSynthesizer mInstance = null;

	/**
	 * 合成引擎
	 */
	public SpeechSynthesizerImpl mSynthesizer = null;

	/**
	 * 初始化监听
	 */
	public InitListener mInitListener = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public SpeechSynthesizer(Context context, InitListener listener) {
		// super runs first, then field initializers, including mUiHandler at the end of the class,
		// so the handler exists when the message is sent below.
		super(context);
		mInitListener = listener;
		mSynthesizer = new SpeechSynthesizerImpl(context);
		// 第一次创建实例。
		Message.obtain(mUiHandler, 0, 0, 0, null).sendToTarget();
	}

	/**
	 * 单例模式，获取实例
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static SpeechSynthesizer createSynthesizer(Context context,
			InitListener listener) {
		// Later calls return the existing instance and ignore their context and listener.
		if (null == mInstance) {
			mInstance = new SpeechSynthesizer(context, listener);
		}
		return mInstance;
	}
	
	/**
     * 获取已创建的实例
     *
     * @return SpeechSynthesizer实例
     */
    public static SpeechSynthesizer getSynthesizer(){
    	return mInstance;
    }

	/**
	 * 释放语音合成单例。
	 * 
	 * @return
	 */
	public boolean destroy() {
		boolean result = true;
		if (null != mSynthesizer) {
			result = mSynthesizer.destroy();
		}
		// If the impl fails to destroy, mInstance is kept so getSynthesizer still returns this
		// object.
		if (result) {
			mInstance = null;
		}
		return result;
	}

	/**
	 * 获取参数。
	 */
	@Override
	public String getParameter(String key) {
		if("tts_play_state".equals(key) && null != mSynthesizer)
			return mSynthesizer.getPlayState()+"";
		return super.getParameter(key);
	}

	/**
	 * @hide
	 */
	public String getSessionID() {
		// Requires mSynthesizer and its mSpeakSession to be non-null and the session's recognizer
		// to be an MscSynthesizer, otherwise this throws.
		return ((MscSynthesizer) mSynthesizer.mSpeakSession.recognizer).getSessionID();
	}

	/**
	 * 查询语音合成引擎是否处于合成状态
	 * 
	 * @return
	 */
	public boolean isSpeaking() {
		if (null != mSynthesizer) {
			return mSynthesizer.isSpeaking();
		}
		return false;
	}

	/**
	 * 暂停播放合成的语音
	 */
	public void pauseSpeaking() {
		if (null != mSynthesizer && mSynthesizer.isSpeaking()) {
			// The local copy keeps the lock and the reads on one object even if mSynthesizer is
			// reassigned meanwhile.
			SpeechSynthesizerImpl synthesizer = mSynthesizer;
			Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][SpeechSynthesizerImpl][pauseSpeaking] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] pauseSpeaking enter");
			synchronized (synthesizer) {
				if (null != synthesizer.mSpeakSession) {
					SpeakSession session = synthesizer.mSpeakSession;
					// 仅在缓冲与播放器都存在时暂停
					if (null != session.pcmBuffer && null != session.player) {
						session.player.pause();
					}
				}
			}
			Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][SpeechSynthesizerImpl][pauseSpeaking] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] pauseSpeaking leave");
		}
	}

	/**
	 * 恢复播放暂停的语音
	 */
	public void resumeSpeaking() {
		if (null != mSynthesizer && mSynthesizer.isSpeaking()) {
			SpeechSynthesizerImpl synthesizer = mSynthesizer;
			Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][SpeechSynthesizerImpl][resumeSpeaking] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] resumeSpeaking enter");
			synchronized (synthesizer) {
				if (null != synthesizer.mSpeakSession) {
					// Unlike pause, no pcmBuffer or player check is made here; resumePlayback
					// receives the session as is.
					synthesizer.mSpeakSession.resumePlayback();
				}
			}
			Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][SpeechSynthesizerImpl][resumeSpeaking] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] resumeSpeaking leave");
		}
	}

	/**
	 * 设置新的参数集
	 */
	@Override
	public void setNewParams(String params) {
		super.setNewParams(params);
		if (null != mSynthesizer) {
			mSynthesizer.setNewParams(params);
		}
	}
	

	/**
	 * 设置特殊参数
	 *@param params
	 */
	public void setParamEx(String params) {
		if (TextUtils.isEmpty(params)) {
			return;
		}
		if (null != mSynthesizer && !TextUtils.isEmpty(params)) {
			// The value goes to the pending session, then to the active one; each absent session
			// makes it land in mParamEx, so with only a pending session both that session and
			// mParamEx get it.
			SpeakSession speaker = mSynthesizer.mPendingSession;
			if (null != speaker) {
				speaker.setParamEx(params);
			} else {
				mSynthesizer.mParamEx = params;
			}
			speaker = mSynthesizer.mSpeakSession;
			if (null != speaker) {
				speaker.setParamEx(params);
			} else {
				mSynthesizer.mParamEx = params;
			}
		}
	}
	

	/**
	 * 设置语音合成单例的参数值。
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	@Override
	public boolean setParameter(String key, String value) {
		return super.setParameter(key, value);
	}

	/**
	 * 开始合成一段文本。
	 * 
	 * @param text
	 * @param listener
	 * @return
	 */
	public int startSpeaking(String text, SynthesizerListener listener) {
		if (null == mSynthesizer) {
			// Returns 21001 without starting anything when there is no impl.
			return 21001;
		}

		mSynthesizer.setParameter(mSessionParams);
		// next_text is dropped from mSessionParams after the copy, so the next call does not find
		// it there unless it is set again.
		mSessionParams.removeParam("next_text");
		// text must be non-null; surrounding whitespace is stripped, so "  hi " is spoken as "hi".
		int ret = mSynthesizer.startSpeaking(text.trim(), listener);

		return ret;
	}

	/**
	 * 停止合成音频流。
	 */
	public void stopSpeaking() {
		// A no-op when nothing is speaking.
		if (null != mSynthesizer && mSynthesizer.isSpeaking()) {
			mSynthesizer.stopSpeaking();
		}
	}

	/**
	 * ui线程
	 */
	public Handler mUiHandler = new InitHandler(this, Looper.getMainLooper());
}
