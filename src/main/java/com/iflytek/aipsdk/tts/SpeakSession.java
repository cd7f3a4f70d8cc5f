/*
 * Runs one text-to-speech session. startSpeaking builds a synthesizer and a PCM buffer, and
 * startPlayback launches a player thread once enough audio is buffered. Player and synthesizer
 * events are posted as numbered messages to uiHandler, which calls the listener on the main
 * thread. Runtime parameters given to setParamEx are cached in pendingParams and reapplied to each
 * new synthesizer until setStopped or destroy clears them. setStopped is the shared teardown: it
 * raises the static stop flag, notifies listeners if busy and detaches them.
 */
package com.iflytek.aipsdk.tts;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.aipsdk.audio2.PcmBuffer;
import com.iflytek.aipsdk.audio2.PcmPlayer;
import com.iflytek.aipsdk.audio2.PcmPlayer2;
import com.iflytek.aipsdk.audio2.PlayerListener;
import com.iflytek.aipsdk.common.SpeechModule;
import com.iflytek.aipsdk.param.HashParam;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.util.Logs;

/**
 * 单路会话播放器。
 * 语音合成播放使用。
 *
 */
public final class SpeakSession extends SpeechModule {
	/**
	 * 音频播放器
	 */
	public PcmPlayer player = null;

	/**
	 * 音频数据，用于缓存和写入到pcmPlayer
	 */
	public PcmBuffer pcmBuffer = null;

	/**
	 * 合成与播放监听器
	 */
	public SynthesizerListener listener = null;

	/**
	 * Secondary listener that setStopped notifies alongside listener with event 21002 and, when
	 * asked, with onCompleted error 20017; it is cleared on every stop.
	 */
	public SynthesizerListener extraListener = null;

	public SynthSession session = null;

	/**
	 * 播放最小缓冲时长
	 */
	public int minBufferSec = 0;

	/**
	 * 是否开始播放音频。
	 */
	public boolean playStarted = false;

	public boolean speaking = false;

	public boolean ready = false;

	/**
	 * 合成文本
	 */
	public String text = null;

	/**
	 * 错误信息
	 */
	public SpeechError lastError = null;

	/**
	 * 合成监听器
	 */
	public SynthListener synthListener = new DefaultSynthListener(this);

	/**
	 * 音频播放监听器。
	 */
	public PlayerListener playerCallback = new PlayerCallback(this);

	/**
	 * Bound to the main looper so every listener callback routed through it runs on the UI thread.
	 */
	public Handler uiHandler = new UiHandler(this, Looper.getMainLooper());

	public boolean enabled = true;

	/**
	 * Last string passed to setParamEx; prepareSpeak and startSpeaking reapply it, and destroy and
	 * setStopped empty it.
	 */
	public String pendingParams = "";

	public SpeakSession(Context context2) {
		super(context2);
	}

	/**
	 * 准备合成播放：设置参数和合成文本。
	 */
	public final void prepareSpeak(String text, HashParam hashparam) {
		setParameter(hashparam);
		// Pushes the cached runtime parameters to the current synthesizer, if any, after the base
		// parameters are set.
		if (!TextUtils.isEmpty(pendingParams)) {
			setParamEx(pendingParams);
		}
		this.text = text;
	}

	@Override
	public final boolean isRunning() {
		return super.isRunning();
	}

	/**
	 * 销毁合成播放会话。
	 */
	@Override
	public final boolean destroy() {

		pendingParams = "";

		// Tears down through setStopped(false), so listeners get event 21002 if the session is
		// busy but never onCompleted.
		synchronized (lock) {

			setStopped(false);
			return true;
		}
	}

	/**
	 * 查询是否忙碌状态。
	 * 
	 * @return
	 */
	public final boolean isBusy() {
		// Busy while the base module runs or while the player is in any state but 4 or 0;
		// getPlayState reports 4 when there is no buffer or player.
		if (super.isRunning())
			return true;
		return getPlayState() != 4
				&& getPlayState() != 0;
	}

	/**
	 * 缓冲足够时启动播放。
	 */
	public final void startPlayback() {
		if (playStarted || player == null)
			return;

		// Because && binds before ||, playback starts when the buffer is over 95 percent, or when
		// it holds data and dataSize/32 reaches minBufferSec. Example: minBufferSec 1000 and
		// dataSize 64000 give 2000, so playback starts; with minBufferSec 0, any nonempty buffer
		// starts it.
		if ((pcmBuffer.bufferPercent > 95L || pcmBuffer.dataSize / 32L >= minBufferSec
				&& 0L < pcmBuffer.dataSize)) {
			playStarted = true;
			Logs.d("",
					"["
							+ Thread.currentThread().getName()
							+ "][PcmPlayer][play] [Line "
							+ Thread.currentThread().getStackTrace()[2]
									.getLineNumber() + "] play mPlaytate= "
							+ player.playState + ",mAudioFocus= "
							+ player.audioFocus);
			// 播放线程未运行时，重新启动播放线程
			if (player.playState == 4 || player.playState == 0
					|| player.playState == 3 || player.playThread == null) {
				// Buffer and listener are attached before the thread starts, so the new thread
				// reads this session's data and reports to PlayerCallback.
				player.buffer = pcmBuffer;
				player.listener = playerCallback;
				(player.playThread = new PcmPlayer2(player, (byte) 0)).start();
			}
			if (listener != null)
				Message.obtain(uiHandler, 1).sendToTarget();
		}
	}

	public final void resumePlayback() {
		// With a buffer and player in place, playback simply resumes; otherwise a fresh player is
		// made and startPlayback decides whether enough audio is buffered.
		if (pcmBuffer != null && player != null) {
			player.resume();
			return;
		}
		player = new PcmPlayer(appContext);
		startPlayback();
	}

	/**
	 * 运行时附加参数，有别于setParameter；合成器存在时同步写入合成器。
	 * 
	 * @param s
	 */
	public final void setParamEx(String s) {
		if (TextUtils.isEmpty(s)) {
			return;
		}
		if (recognizer != null) {
			MscSynthesizer msp = (MscSynthesizer) recognizer;
			Logs.e("",
					"["
							+ Thread.currentThread().getName()
							+ "][MscSynthesizer][setParamEx] [Line "
							+ Thread.currentThread().getStackTrace()[2]
									.getLineNumber()
							+ "] --setParamEx----"
							+ s);
			// The running synthesizer takes the string directly; the cache below also covers
			// synthesizers created later.
			msp.extraParams = s;
		}
		pendingParams = s;
	}

	/**
	 * 
	 * @param s
	 *            合成文本
	 * @param hashparam
	 *            合成参数
	 * @param savefile
	 *            音频保存路径
	 * @param speechlistener
	 *            合成与播放回调
	 * @param createPlayer
	 *            是否使用自带播放器 true false外部代理播放文件
	 */
	public final synchronized void startSpeaking(String s, HashParam hashparam,
			String savefile, SynthesizerListener speechlistener,
			boolean createPlayer) {

		Logs.d("",
				"["
						+ Thread.currentThread().getName()
						+ "][SpeakSession][startSpeaking] [Line "
						+ Thread.currentThread().getStackTrace()[2]
								.getLineNumber() + "] tts start:"
						+ System.currentTimeMillis());

		// Clears the static flag that setStopped raises, before the new synthesizer starts.
		MscSynthesizer.stopRequested = false;

		listener = speechlistener;
		text = s;

		setParameter(hashparam);
		int streamType = hashparam.getInt("stream_type",
				AudioManager.STREAM_MUSIC);
		boolean requestFocus = hashparam.getBoolean(
				"request_audio_focus", true);
		if (createPlayer) {
			player = new PcmPlayer(appContext, streamType, requestFocus);
		}

		// 启动一个合成器
		recognizer = new MscSynthesizer(appContext, hashparam,
				createWorkThread(""), savefile);
		hashparam.getString("tts_audio_path");
		if (savefile.contains("")) {
			recognizer.sampleRate = 8000;
		}
		pcmBuffer = new PcmBuffer(appContext, recognizer.sampleRate, "");
		if (!TextUtils.isEmpty(s)) {
			/*
			 * 估算audio buffer大小：按约5个字符生成4个字所读音频估算，
			 * 最小为 20 * 30 * 1024 字节
			 */
			int len = s.length();
			// Estimates about four characters of audio per five characters of text at 32 KB each,
			// with a floor of 614400 bytes. Example: 100 characters give 20*4*32768 = 2621440
			// bytes, while 10 characters give 262144, so the floor applies.
			int capacity = (len / 5) * 4 * 32 * 1024;
			pcmBuffer.capacity =
					capacity > 20 * 30 * 1024 ? capacity : 20 * 30 * 1024;
		}

		minBufferSec = hashparam
				.getInt("tts_buffer_time", 0);

		Logs.d("",
				"["
						+ Thread.currentThread().getName()
						+ "][SpeakSession][startSpeaking] [Line "
						+ Thread.currentThread().getStackTrace()[2]
								.getLineNumber() + "] minPlaySec:"
						+ minBufferSec);

		playStarted = false;

		// Runs after the new synthesizer exists so that it receives the cached extra parameters.
		if (!TextUtils.isEmpty(pendingParams)) {
			setParamEx(pendingParams);
		}

		MscSynthesizer synth = (MscSynthesizer) recognizer;
		SynthListener callback = synthListener;
		Logs.d("",
				"["
						+ Thread.currentThread().getName()
						+ "][MscSynthesizer][startSyn] [Line "
						+ Thread.currentThread().getStackTrace()[2]
								.getLineNumber() + "] startSyn:"
						+ System.currentTimeMillis());
		if (s != null) {
			Logs.v("",
					"["
							+ Thread.currentThread().getName()
							+ "][MscSynthesizer][startSyn] [Line "
							+ Thread.currentThread().getStackTrace()[2]
									.getLineNumber() + "] startSyn:text="
							+ s);
		}
		synth.text = s;
		synth.listener = callback;
		// Null or empty text does not start synthesis; error 20009 goes straight to synthListener
		// on the caller's thread.
		if (s != null && !TextUtils.isEmpty(s)) {
			synth.spellInfo = synth.params.getBoolean("tts_spell_info", false);
			synth.start();
		} else {
			// 合成文本为空
			SpeechError error = new SpeechError(20009);
			Logs.e("",
					"["
							+ Thread.currentThread().getName()
							+ "][MscSynthesizer][startSyn] [Line "
							+ Thread.currentThread().getStackTrace()[2]
									.getLineNumber() + "]  onError:20009");
			synth.listener.onError(error);
		}

		// Set even when the text was empty and error 20009 was reported.
		speaking = true;
	}

	/**
	 * 获取播放状态
	 * 
	 * @return
	 */
	public final int getPlayState() {
		return (pcmBuffer != null && player != null) ? player.playState
				: 4;
	}

	@Override
	public final void setStopped(boolean flag) {

		// The flag is static, so it affects every MscSynthesizer, not only this session's
		// instance.
		MscSynthesizer.stopRequested = true;

		pendingParams = "";

		Logs.d("",
				"["
						+ Thread.currentThread().getName()
						+ "][SpeakSession][cancel] [Line "
						+ Thread.currentThread().getStackTrace()[2]
								.getLineNumber() + "] SpeakSession cancel notifyError:"
						+ flag);

		// Notifies only while busy; when flag is true, each listener also gets onCompleted with
		// error 20017 after event 21002.
		if (isBusy()) {

			if (listener != null) {

				listener.onEvent(21002, 0, 0,
						null);
			}
			if (extraListener != null)
				extraListener.onEvent(21002, 0, 0,
						null);

			if (flag) {
				if (listener != null) {
					Logs.d("", "["
							+ Thread.currentThread().getName()
							+ "][SpeakSession][cancel] [Line "
							+ Thread.currentThread().getStackTrace()[2]
									.getLineNumber()
							+ "] tts-onCompleted-cancel");
					Logs.e("", "["
							+ Thread.currentThread().getName()
							+ "][SpeakSession][cancel] [Line "
							+ Thread.currentThread().getStackTrace()[2]
									.getLineNumber()
							+ "]  onError:20017");
					listener.onCompleted(new SpeechError(
							20017));
				}
				if (extraListener != null) {
					Logs.e("", "["
							+ Thread.currentThread().getName()
							+ "][SpeakSession][cancel] [Line "
							+ Thread.currentThread().getStackTrace()[2]
									.getLineNumber()
							+ "]  onError:20017");
					extraListener.onCompleted(new SpeechError(
							20017));
				}
			}
		}

		// Once the listeners are detached, UiHandler drops still-queued messages for this session
		// unless a new listener is set first.
		listener = null;
		extraListener = null;

		super.setStopped(false);

		// Setting state 4 means isBusy no longer counts the player as playing.
		if (player != null) {
			player.playState = 4;
		}

	}

}
