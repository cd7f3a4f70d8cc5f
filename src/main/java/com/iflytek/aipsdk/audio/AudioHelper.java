/*
 * Wraps one native mt_scylla audio session, identified by sid, and feeds it PCM. init and
 * startRecord destroy any open session and create a new one; startRecord also starts a PcmRecorder
 * whose chunks travel through PcmRecordAdapter and AudioHandler to audioHandel, while startUnSpeex
 * calls audioHandel directly. audioHandel sends each processed buffer or error code to the shared
 * listener. An empty sid is the common signal, across these classes, that no session is open.
 */
package com.iflytek.aipsdk.audio;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.aipsdk.audio2.PcmRecorder;
import com.iflytek.aipsdk.audio2.RecordListener;
import com.iflytek.aipsdk.param.HashParam;
import com.iflytek.aipsdk.util.ResourceUtil;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.mt_scylla.mt_scylla;
import com.iflytek.util.Logs;

/**
 * 音频流式接口辅助类
 */
public class AudioHelper {
    public final String TAG = AudioHelper.class.getSimpleName();
    public Context context;
    public mt_scylla mtScylla = new mt_scylla();
    public AudioListener listener;
    /**
     * Handler() binds to the Looper of the thread running this constructor, so AudioHelper must be
     * built on a thread that has one, and recorded audio is then processed there.
     */
    public AudioHandler audioHandler = new AudioHandler(this);
    /**
     * Native session id; empty or null means no session, and AudioHandler then drops recorded
     * chunks.
     */
    public String sid;
    /**
     * 录音获取设备
     */
    public PcmRecorder recorder;
    /**
     * 录音开始时需丢弃的字节数
     */
    public int filter_audio = 0;
    /**
     * 音频帧长
     */
    public int mi = 40;

    /**
     * 录音监听
     */
    public RecordListener pcmRecordListener = new PcmRecordAdapter(this);

    /**
     * 初始化音频辅助类
     *
     * @param context 上下文
     */
    public AudioHelper(Context context) {
        this.context = context;
    }

    /**
     * 音频处理
     *
     * @param data 音频数据
     * @return 错误码
     */
    final int audioHandel(byte[] data) {
        // The native call returns its results through these one-element arrays: output length,
        // error code and a status that this method does not read.
        int dataLen[] = new int[1];
        int errorCode[] = new int[1];
        int status[] = new int[1];
        // data must be non-null, since data.length here throws before the native call.
        Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][audioHandel] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "--sid--" + sid + " data.lenght:" + data.length);
        byte outData[] = mtScylla.SCYMTAudioHandel(sid, data, data.length, dataLen, errorCode, status);
        if (errorCode[0] != 0) {
            // On failure the recorder is stopped and the session destroyed before the listener is
            // told, so an onError callback that opens a new session is not undone by this cleanup.
            if (null != recorder) {
                recorder.stopRecord();
            }
            if (!TextUtils.isEmpty(sid)) {
                mt_scylla obj = mtScylla;
                obj.SCYMTAudioDestory(sid);
                sid = "";
            }
            if (null != listener) {
                Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][audioHandel] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "onError:" + errorCode[0]);
                listener.onError(errorCode[0]);
            }
        } else {
            if (null != listener) {
                listener.onRecordBuffer(outData, dataLen[0]);
            }
        }
        return errorCode[0];
    }

    /**
     * 开始录音
     */
    private void start() {
        // Captures 16000 Hz, 16-bit, mono audio, with mi passed as the frame length.
        // A recorder still running feeds the new session; stopping it here would make the new one
        // fail the one-second reopen check.
        if (null != recorder && recorder.isAlive() && !recorder.stopped) {
            return;
        }
        // mi must already hold the value chosen by startRecord, since it is fixed into the
        // recorder here.
        recorder = new PcmRecorder(16000, 16, 1, mi);
        try {
            // A failure to start is only logged, so startRecord still returns 0 and the listener
            // hears nothing.
            recorder.startWithCallback(pcmRecordListener);
        } catch (SpeechError e) {
            Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + e.getMessage());
            return;
        }
    }

    /**
     * 初始化
     *
     * @param param    参数
     * @param listener 结果回调
     */
    public void init(String param, AudioListener listener) {
        // Any open session is destroyed first, so one helper holds at most one session.
        if (!TextUtils.isEmpty(sid)) {
            mt_scylla obj = mtScylla;
            obj.SCYMTAudioDestory(sid);
            sid = "";
        }
        this.listener = listener;
        int errorCode[] = new int[1];
        Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][init] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "SCYMTAudioCreate param:" + param);
        // sid is stored even when errorCode reports failure; unlike startRecord, param reaches the
        // native call unchanged and no recorder starts, so audio must then come through
        // startUnSpeex.
        sid = mtScylla.SCYMTAudioCreate(param, errorCode, null);
        if (errorCode[0] != 0) {
            Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][audioHandel] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "init:" + errorCode[0]);
            listener.onError(errorCode[0]);
        }
    }

    /**
     * 开始录音
     *
     * @param param    参数
     * @param listener 录音回调
     * @return 错误码
     */
    public int startRecord(String param, AudioListener listener) {
        if (!TextUtils.isEmpty(sid)) {
            mt_scylla obj = mtScylla;
            obj.SCYMTAudioDestory(sid);
            sid = "";
        }
        this.listener = listener;
        int errorCode[] = new int[1];
        HashParam hp = new HashParam();
        hp.putMultiParam(param);
        // Only 80, 100 and 160 are kept; an absent mi or any other value, such as 120, becomes 40.
        int intValue = hp.getInt("mi", 40);
        switch (intValue) {
            case 80:
                this.mi = 80;
                break;
            case 100:
                this.mi = 100;
                break;
            case 160:
                this.mi = 160;
                break;
            default:
                this.mi = 40;
                break;
        }
        String vad_res = hp.getString("vad_res");
        if (!TextUtils.isEmpty(vad_res)) {
            // res is passed as the int argument of ResourceUtil.generateResourcePath, with 1
            // remapped to 2 and a missing res giving 0; res is then removed so only the resolved
            // vad_res path reaches SCYMTAudioCreate.
            int intValue2 = hp.getInt("res", 0);
            if (intValue2 == 1) {
                intValue2 = 2;
            }
            hp.putParam("vad_res", ResourceUtil.generateResourcePath(this.context, intValue2, vad_res));
            hp.removeParam("res");
        }
        param = hp.toString();
        Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][startRecord] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "SCYMTAudioCreate param:" + param);
        sid = mtScylla.SCYMTAudioCreate(param, errorCode, null);
        // Recording starts only when the session was created; a create failure is returned, not
        // sent to the listener.
        if (errorCode[0] == 0) {
            start();
        }
        return errorCode[0];
    }

    /**
     * 写入原始音频
     *
     * @param audio 音频数据
     * @return 错误码
     */
    public int startUnSpeex(byte[] audio) {
        // Runs synchronously on the calling thread, bypassing the handler and its empty-sid check.
        return audioHandel(audio);
    }

    /**
     * 停止录音
     *
     * @return 错误码
     */
    public int stopRecord() {
        if (null != this.recorder) {
            // The recorder is stopped first so it produces no more chunks; chunks already queued
            // are dropped once sid is cleared below.
            this.recorder.stopRecord();
        }
        int errorCode = 0;
        if (!TextUtils.isEmpty(sid)) {
            mt_scylla obj = this.mtScylla;
            errorCode = obj.SCYMTAudioDestory(sid);
            sid = "";
        }
        // Returns the destroy result, or 0 when no session was open.
        return errorCode;
    }
}
