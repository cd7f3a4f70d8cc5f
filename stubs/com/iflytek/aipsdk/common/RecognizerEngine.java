// Stand-in for the speech SDK's RecognizerEngine, the base of its engines: messages posted with sendMessage run
// processMessage on the engine's work thread; an error there ends the session through onMsgProcError and onEnd.
package com.iflytek.aipsdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.iflytek.aipsdk.param.HashParam;
import com.iflytek.aipsdk.util.SpeechError;

public abstract class RecognizerEngine {
    public static final int MSG_STOP = 15;

    public HashParam sessionParams = new HashParam();
    public volatile boolean aborted = false;
    public int sampleRate = 16000;
    public boolean spellInfo = false;
    public volatile EngineState state = EngineState.init;
    private final Handler handler;

    public RecognizerEngine(Context context, HandlerThread thread) {
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_STOP) {
                    return;
                }
                try {
                    processMessage(msg);
                } catch (SpeechError e) {
                    onMsgProcError(e);
                    onEnd(e);
                } catch (Exception e) {
                    SpeechError error = new SpeechError(20999);
                    onMsgProcError(error);
                    onEnd(error);
                }
            }
        };
    }

    public abstract void processMessage(Message msg) throws Exception;

    public void applyParams(HashParam params) {
        sessionParams = params == null ? new HashParam() : params.clone();
        loadConfig();
    }

    public void loadConfig() {
        sampleRate = sessionParams.getInt("sample_rate", sampleRate);
    }

    public String getSessionID() {
        return null;
    }

    public void start() {
        aborted = false;
        setState(EngineState.start);
        sendMessage(0);
    }

    public void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public void sendMessage(int what, MessageCodes code, int delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void sendMsg(int what, MessageCodes code, int delayMillis) {
        sendMessage(what, code, delayMillis);
    }

    public void setState(EngineState state) {
        this.state = state;
    }

    public boolean isRunning() {
        return state != EngineState.init && state != EngineState.exited;
    }

    public boolean canRetry() {
        return !aborted;
    }

    public void cancel(boolean force) {
        aborted = true;
        release();
    }

    public void setStopped(boolean force) {
        cancel(force);
    }

    public void onMsgProcError(SpeechError error) {
    }

    public void onEnd(SpeechError error) {
        release();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        setState(EngineState.exited);
    }
}
