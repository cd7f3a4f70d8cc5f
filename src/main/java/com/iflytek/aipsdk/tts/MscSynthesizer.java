/*
 * Turns a string of text into audio chunks through the native mt_scylla engine and reports them to
 * a SynthListener. The constructor merges the caller's parameter string with resource paths chosen
 * by the "res" value. Message 0 queues message 1. Message 1 opens a native session, applies voice
 * and extra parameters, picks an output path and submits the text, then queues message 5. Message
 * 5 polls audio until the engine reports completion, batching chunks into progress callbacks.
 * sessionId, audioChunks, progress, textPosition and pendingText are shared by these steps, and
 * the static stopRequested flag is shared by every instance.
 */
package com.iflytek.aipsdk.tts;


import com.talrevel.base.network.ServerHost;
import android.content.Context;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.aipsdk.common.AppSignature;
import com.iflytek.aipsdk.common.EngineState;
import com.iflytek.aipsdk.common.MessageCodes;
import com.iflytek.aipsdk.common.RecognizerEngine;
import com.iflytek.aipsdk.param.HashParam;
import com.iflytek.aipsdk.util.ResourceUtil;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.mt_scylla.mt_scylla;
import com.iflytek.util.Logs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 在线语音合成引擎
 */

public final class MscSynthesizer extends RecognizerEngine {

	/**
	 * The UTF-8 byte length of this text is what the engine receives, while progress percentages
	 * divide by its char length, so it must be non-empty before any progress report.
	 */
	public String text = "";
	public SynthListener listener = null;// 回调接口
	/**
	 * Replaced by a new list after each progress report, so a list already handed to the listener
	 * is not changed afterwards.
	 */
	public ArrayList<byte[]> audioChunks = null;// 音频数据段
	/**
	 * Grows by 5 for each non-empty chunk, whatever the chunk's size, and is reported as the end
	 * position of the current span.
	 */
	public int progress = 0;// 当前进度
	/**
	 * Start of the next reported span, set to progress + 1 but clamped to text.length() - 1.
	 */
	public int textPosition = 0;// 合成文本位置
	public mt_scylla engine = null;// scylla引擎
	public String sessionId = "";// 会话id
	/**
	 * Passed to the listener as a string with each report and emptied afterwards.
	 */
	public StringBuilder pendingText = null;
	public boolean cancelled = false;
	/**
	 * A negative value means chunks are batched and reported when the next chunk arrives; zero or
	 * more means every chunk is reported as soon as it is received. Read from "tts_buffer_time" in
	 * loadConfig.
	 */
	public int bufferTime = -1;// scylla交互音频数据缓存时间
	public HashParam params;// 参数列表
	/**
	 * Counts failed session-begin and text-put attempts; the third failure throws instead of
	 * retrying.
	 */
	public int retryCount = 0;// 重试次数
	/**
	 * Static, so setting it stops the audio loop of any instance at its next iteration.
	 */
	public static boolean stopRequested = false;// 取消标识
	/**
	 * Starts as the constructor's string, gains common_path/speaker_path in bindSpeakPath and is
	 * passed back through AppSignature.appendBoundId at each session begin.
	 */
	public String paramString;// 参数
	/**
	 * Null when no "output" parameter is set; this is the path given to onAudioPath.
	 */
	public String localPath;// 本地路径
	/**
	 * Applied once through SCYTTSSetParams at session begin and then cleared, so a later session
	 * does not apply it again.
	 */
	public String extraParams = "";

	public long startTime;

	public Context context;

	public static int lastErrorCode = 0;
	public static int sessionIndex = 0;

	/**
	 * 构造合成引擎对象
	 * 
	 * @param result 会话参数
	 */
	
	public MscSynthesizer(Context ctx,HashParam result,HandlerThread thread,String locally) {
		super(ctx,thread);
		context=ctx;
		
		// params must exist before putMultiParam fills it from the caller's string below.
		params = new HashParam();
		audioChunks = new ArrayList<byte[]>();
		pendingText = new StringBuilder();
		engine = new mt_scylla();
		applyParams(result);
		
		paramString = locally;
		Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][MscSynthesizer] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] MscSynthesizer-init--:"+System.currentTimeMillis());
		paramString.split(",");
		// Parsing the string into params lets "res", "common" and "speaker" be read by key.
		params.putMultiParam(paramString);
		//通过引擎参数中的res字段，决策取用的资源类别（collect/aio/original-ios,original_android）
		int res=params.getInt("res", 0);
		switch(res){
		case 1://aio
			bindSpeakPath(2);
			break;
		case 0://collect
			bindSpeakPath(0);
			break;
		case 2://original
			bindSpeakPath(2);
			break;
		default:
			break;
		}
		
		if(result!=null){
			
			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][MscSynthesizer] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] getResult:result="+result);
		}
	}
	
	/**
	 * Appends ",common_path=…,speaker_path=…" to paramString even when a key is missing, in which
	 * case that path is empty. Case 1 therefore appends both keys with empty values.
	 */
	private void bindSpeakPath(int res){
		String common_path="";
		String speaker_path="";
		String commonValue;
		String speakerValue;
		switch(res){
		case 0://collect
			
			commonValue=params.getString("common");
			speakerValue=params.getString("speaker");
			if(commonValue!=null){
				common_path = ResourceUtil.generateResourcePath(context, 0, commonValue);
			}
			if(speakerValue!=null){
				speaker_path = ResourceUtil.generateResourcePath(context, 0, speakerValue);
			}
			break;
		case 1://aio
			break;
		case 2://original
			commonValue=params.getString("common");
			speakerValue=params.getString("speaker");
			if(commonValue!=null){
				common_path = ResourceUtil.generateResourcePath(context, 2, commonValue);
			}
			if(speakerValue!=null){
				speaker_path = ResourceUtil.generateResourcePath(context, 2, speakerValue);
			}
			break;
		}
		
		String Params=",common_path="+common_path+",speaker_path="+speaker_path;
		paramString=paramString+Params;
		Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][bindSpeakPath] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] newParams:newParams"+paramString);
	}

	/**
	 * 读取音频缓存时间配置
	 */
	@Override
	public final void loadConfig() {
		// Read before the base loadConfig; if the key is absent the current value, -1 by default,
		// is kept.
		bufferTime = sessionParams.getInt("tts_buffer_time", bufferTime);
		super.loadConfig();
	}

	/**
	 * 获取在线引擎会话ID
	 * 
	 * @see RecognizerEngine#getSessionID()
	 */
	@Override
	public final String getSessionID() {
		Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][getSessionID] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] tts_sid:" + sessionId);
		return sessionId;
	}

	/**
	 * 对引擎发送取消指令，覆盖RecognizerEngine类中的同名函数
	 * 
	 * @param force 是否强制取消
	 */
	@Override
	public final void cancel(boolean force) {
		// A forced cancel reports error 20017 to the listener only when canRetry() holds, and does
		// so before the base class cancels.
		if (force && canRetry() && listener != null) {
			Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][cancel] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  onError:20017");
			listener.onEnd(new SpeechError(20017));
		}
		super.cancel(force);
	}

	/**
	 * 回调用户，告知当前处以停止状态
	 */
	@Override
	public final void onEnd(SpeechError error) {
		Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][onEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] error:" + error);
		// The native session is closed first so the base class handles the end with no session
		// left open.
		endSession();
		super.onEnd(error);
		if (listener != null) {
			// When the engine was aborted, the listener is not told about the end.
			if (aborted) {
				Logs.d("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][onEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] MscSynthesizer#onCancel");
			} else {
				Logs.d("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][onEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] MscSynthesizer#onEnd");
				listener.onEnd(error);
			}
		}
	}

	/**
	 * 处理接收到的跟合成处理机有关的消息
	 * 
	 * @see com.iflytek.aipsdk.common.RecognizerEngine#processMessage (Message)
	 */
	@Override
	public final void processMessage(Message msg) throws SpeechError, UnsupportedEncodingException,
			InterruptedException {

		// 启动启动合成过程
		switch (msg.what) {
		case 0:// 初始化
			Logs.d("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] tts msg start:" + System.currentTimeMillis());
			String engine_type = sessionParams.getString("engine_type");
			boolean netCheck = sessionParams.getBoolean("net_check", true);
			// Session begin always runs as its own message instead of inside initialization.
			sendMessage(1);

			break;
		case 1:// 会话开始
			proc_Msg_SessionBegin();
			break;
		case 5:// 读结果
			processAudio();
			break;
		default:
			break;
		}
	}

	// 会话开始
	private void proc_Msg_SessionBegin() throws SpeechError, UnsupportedEncodingException, InterruptedException {

		// Without a native engine no session can begin, so error 10111 is thrown to the message
		// handler.
		if (null == engine) {// 初始化实例

			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionBegin is error, mtscylla not init ");
			Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  onError:10111");
			throw new SpeechError(10111);
		}

		Logs.d("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] proc_Msg_SessionBegin:"	+ System.currentTimeMillis());

		int[] errcode = new int[1];

		// 服务
		String svc = sessionParams.getString("svc");

		// 合成类型
		String type = sessionParams.getString("type");
		// 用户信息
		String uid = sessionParams.getString("uid");
		// 发音合成人
		String vid = sessionParams.getString("vid");
		// 编码
		String txt_code = sessionParams.getString("txt_code");
		if (txt_code == "" || txt_code == null) {
			txt_code = "utf8";
		}
		String param = ("svc=" + svc + ",type=" + type + ",uid=" + uid + ",vid=" + vid + ",txt_code=" + txt_code);
		String para = "";

		// 合成本地引擎
		String engine_type = sessionParams.getString("engine_type");
		if (engine_type == "" || engine_type == null) {
		} else {
			para += ",engine_type=" + engine_type;
		}

		// 本地引擎
		String tts_res_path = sessionParams.getString("tts_res_path");
		if (tts_res_path == "" || tts_res_path == null) {

		} else {
			para += ("," + tts_res_path);
		}

		Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] param is " + para);

		// With no parameter string, a fixed default with svc=tts and the host from
		// ServerHost.host() is used.
		if (TextUtils.isEmpty(paramString)) {
			// 默认参数
			paramString = "svc=tts,type=1,uid=YOUR_UID,aue=speex-wb,vid=hym,url=" + ServerHost.host() + ",appid=YOUR_APP_ID";
		}

		// A session left over from an earlier attempt is closed before a new one opens; sessionId
		// is cleared even if closing fails.
		if (sessionId != null && !TextUtils.isEmpty(sessionId)) {
			Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionEndEx begin tts_sid is:" + sessionId);
			int retv = engine.SCYMTSessionEndEx(sessionId);
			Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionEndEx end");
			if (retv != 0) {
				// 异常操作
				Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] 会话关闭失败,错误码是" + retv);
			}
			sessionId = "";
		}

		Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionBeginEx begin");
		
		paramString=AppSignature.appendBoundId(paramString);
		
		// The native call returns the new session id and writes its error code into errcode[0].
		sessionId = engine.SCYMTSessionBeginEx(paramString + para, errcode, null);

		Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionBeginEx end tts_sid is:" + sessionId);

		Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] error "+ errcode[0]);
		Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] mListener "+ listener);
		if (errcode[0] != 0) {
			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionBegin is error " + errcode[0]);
			if (listener != null) {
				listener.onSessionBeginError(errcode[0]);
			}
			// retryCount is incremented before the test: 0→1 and 1→2 schedule another message 1
			// when canRetry() allows, and 2→3 throws the engine's error code.
			if (++retryCount > 2) {
				throw new SpeechError(errcode[0]);
			} else if (canRetry()) {
				sendMessage(1, MessageCodes.CONNECT_TIMEOUT, 15);
			}
			return;
		}

		String speed = "";
		String param1 = "";
		// Speed, volume and pitch are sent only to a non-local engine, as numbered keys 6, 8 and 9
		// joined by ';'. Example: speed=50 and volume=80 give "6=50;8=80".
		if (!"local".equals(engine_type)) {
			speed = sessionParams.getString("speed");
			if (speed == "" || speed == null)
				;
			else
				param1 = "6=" + speed;

			String volume = sessionParams.getString("volume");
			if (volume == "" || volume == null)
				;
			else
				param1 += ";8=" + volume;

			String pitch = sessionParams.getString("pitch");
			if (pitch == "" || pitch == null)
				;
			else
				param1 += ";9=" + pitch;

			if (param1 != "") {
				// 设置语速、音量、音调
				int[] errcode0 = new int[1];
				byte[] buf = new byte[128];
				int rvalue = engine.SCYTTSSetParams(sessionId, param1,
						errcode0, buf);
			}
		}
		// 合成字符长度
		byte[] data = text.getBytes("utf-8");

		int tex_lenth = data.length;

		if (!TextUtils.isEmpty(extraParams)) {
			
			//log
			Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] paramEx is ： " + extraParams);
			
			String paramEx = extraParams;
			int[] pramErr = new int[1];
			byte[] paraBuf = new byte[100];
			int rvalue = engine.SCYTTSSetParams(sessionId, paramEx, pramErr, paraBuf);

			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYTTSSetParams params is "+ extraParams);
			// A failed extra-parameter call ends the session and returns without throwing, so
			// neither the retry rule nor the text-put step runs.
			if(rvalue!=0 ){
				Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYTTSSetParams is error "+ rvalue);
				listener.onEnd(new SpeechError(rvalue));
				endSession();
			    return;
			}
			extraParams="";
		}

		if (sessionId != null) {
			if (params != null
					&& params.getString("output") != null
					&& !params.getString("output")
							.trim().equals("")) {
				// The file is named after the session id. Example: output=/sdcard/out and session
				// abc give /sdcard/out/abc.pcm, or <external storage>/ttsAudio/abc.pcm if that
				// file cannot be opened.
				String path = sessionId + ".pcm";
				String getOutputpath = params.getString("output");
				Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][setLocalPath] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  output:" + getOutputpath);
				String audioPath = getOutputpath + "/" + path;
				if (checkPath(audioPath)) {// 检查生成自定义路径
					localPath = audioPath;
				} else {
					localPath = Environment.getExternalStorageDirectory()
							.getPath() + "/ttsAudio/" + path;
				}
			} else {
				localPath = null;
			}
			Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][setLocalPath] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  localPath:" + localPath);
		}

		// 请求进行音频合成
		int retv = engine.SCYMTTextPutEx(sessionId, text, tex_lenth, null);

		if (retv != 0) {
			Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTTextPut is error " + retv);
			// Same retry rule as session begin, and it shares the same counter.
			if (++retryCount > 2) {
				throw new SpeechError(retv);
			} else if (canRetry()) {
				sendMessage(1, MessageCodes.CONNECT_TIMEOUT, 15);
			}
			return;
		}

		// 进入等待结果阶段
		setState(EngineState.waitresult);
		sendMessage(5);
	}

	// 接收处理合成音频
	private void processAudio() throws InterruptedException {
		Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_Tts_Audio] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] proc_Msg_Tts_Audio:");

		int[] errcode = new int[1];
		int[] status = new int[1];
		int[] audio_size = new int[1];
		// Status starts at 1 so the loop runs at least once; it ends when the engine reports
		// status 0, on an error code or when stopRequested is set.
		status[0] = 1;
		startTime=System.currentTimeMillis();
		int count = 0;

		while (status[0] != 0) {
			if (!(errcode[0] == 0)) {
				break;
			}
			if (stopRequested) {// 主动取消
				break;
			}
			audio_size[0] = 0;
			// A fresh 1 MiB buffer is used on each call; audio_size[0] tells how many of its bytes
			// are valid, and only those are copied into oneAudio.
			byte[] voice = new byte[1024 * 1024 * 1];
			// 获取合成的语音数据
			engine.SCYMTAudioGetEx(sessionId, voice, audio_size, status, errcode, null);
			Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_Tts_Audio] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTAudioGetEx errorCode:" + errcode[0] + "   recStatus:" + status[0] + "  ttsStop:" + stopRequested);
			// On an engine error the session is ended and the method returns early, so there is no
			// final progress callback and release() is not called. The listener is told only
			// when one is set.
			if (errcode[0] != 0) {
				if (listener != null) {
					listener.onEnd(new SpeechError(errcode[0]));
				}
				endSession();
				return;
			}
			Logs.perf(startTime,"[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_Tts_Audio] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] TTS_TIME");
			if (audio_size[0] != 0) {
				count += 5;
				byte[] oneAudio = new byte[audio_size[0]];
				System.arraycopy(voice, 0, oneAudio, 0, audio_size[0]);

				// In batch mode the pending chunks are reported before the new one is added.
				// Example: the first chunk sets progress to 5 with no report; the second raises
				// count to 10, reports the first chunk, then starts a new list holding the second.
				if (bufferTime < 0 && progress != 0 && count != progress
						&& audioChunks.size() > 0) {
					notifyProgress();// 更新音频列表进度
				}
				progress = count;
				audioChunks.add(oneAudio);
				if (bufferTime >= 0) {
					notifyProgress();// 更新音频列表进度
				}
			} else {
				// No audio yet, so the loop waits 10 ms before polling again.
				Thread.sleep(10);
			}
		}
		Logs.perf(startTime,"[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_Tts_Audio] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] TTS_TIME");

		// When the loop ends normally or through stopRequested, errcode[0] is 0 and the remaining
		// chunks are reported as 100% with end position text.length() - 1.
		if (listener != null) {
			if (0 == errcode[0]) {
				listener.onBufferProgress(audioChunks, 100, textPosition,
						text.length() - 1, pendingText.toString(), localPath);
			} else {
				int op = Math.min(99, progress * 100 / text.length());
				listener.onBufferProgress(audioChunks, op, textPosition, progress,
						pendingText.toString(), localPath);
			}
			// The path is reported with code 0 only when external storage is mounted, and
			// otherwise as null with -1; localPath may itself be null.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				
				Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_Tts_Audio] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] localPath is  "+ localPath);
				
				listener.onAudioPath(localPath, 0);// 返回本地路径
			} else {
				listener.onAudioPath(null, -1);
			}
		}
		// 合成过程结束，处理后续工作
		release();
	}

	// 结束会话
	private void endSession() {
		Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ");
		int retv = 0;
		// The native end call is made only for a non-empty id, and the id is always cleared, so a
		// second call makes no native call.
		if (!TextUtils.isEmpty(sessionId)) {
			Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][MscSynthesizer][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionEndEx begin tts_sid is:" + sessionId);
			retv = engine.SCYMTSessionEndEx(sessionId);
			Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionEndEx end");
		}
		if (retv != 0) {
			// 异常操作
			Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] 会话关闭失败,错误码是" + retv);
		}
		sessionId = "";
	}

	/**
	 * 消息处理出错时触发，结束当前会话
	 */
	@Override
	public final void onMsgProcError(SpeechError error) {
		Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][onMsgProcError] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onMsgProcError:" + error);
		// Only the native session is closed here; the listener is not told of the error.
		endSession();

	}

	// --------------------------------------------------------辅助方法------------------------------------------------

	private void notifyProgress() {
		// The percentage is capped at 99 so only the final report reaches 100. Example: progress
		// 10 with 40 chars gives 25, while progress 500 with 100 chars is capped at 99. listener
		// must be set before this is called.
		int op = Math.min(99, progress * 100 / text.length());
		listener.onBufferProgress(audioChunks, op, textPosition, progress,
				pendingText.toString(), localPath);

		pendingText.delete(0, pendingText.length());

		// A new list is used rather than clearing the old one, which the listener now holds.
		audioChunks = new ArrayList<byte[]>();
		// Example: progress 10 with 40 chars gives 11, and progress 45 is clamped to 39.
		textPosition = Math.min(progress + 1, text.length() - 1);
	}

	// 创建文件
	public static boolean checkPath(String path) {// 手机自定义路径录音
		// The path must contain '/'; it is split at the last one into a directory and a file name.
		String filename = path.substring(path.lastIndexOf("/") + 1);
		String filepath = path.substring(0, path.lastIndexOf("/"));
		File file = new File(filepath);
		// Missing parent directories are created so the output file can be opened in them.
		if (!file.exists()) {
			file.mkdirs();
		}
		try {
			file = new File(file, filename);
			// Opening the stream creates the file, or empties an existing one, as a write test;
			// false is returned only when it cannot be opened.
			FileOutputStream out = new FileOutputStream(file);
			if (out != null) {
				out.close();
			}
		} catch (FileNotFoundException e) {
			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][checkPath] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e=" + e);
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscSynthesizer][checkPath] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e=" + e);
			e.printStackTrace();
		}
		return true;
	}

}
