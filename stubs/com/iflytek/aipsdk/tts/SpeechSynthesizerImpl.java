// Stand-in for the speech SDK's SpeechSynthesizerImpl, the text-to-speech engine behind SpeechSynthesizer (its
// native engine and speech server are absent). It speaks nothing by itself: a request completes with 'no result'
// (SpeechError.NO_RESULT) unless a run or a test has handed synthesised audio with handAudio, in which case it
// reports the speech as begun and completed.
package com.iflytek.aipsdk.tts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.aipsdk.param.HashParam;
import com.iflytek.aipsdk.util.SpeechError;

public class SpeechSynthesizerImpl {
    private static byte[] handedAudio;

    public SpeakSession mSpeakSession = null;
    public SpeakSession mPendingSession = null;
    public String mParamEx = null;
    private HashParam params = new HashParam();
    private String newParams = "";
    private volatile boolean speaking;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SpeechSynthesizerImpl(Context context) {
    }

    /** Hands the audio the next request is answered with (as the speech server would send it). */
    public static synchronized void handAudio(byte[] pcm) {
        handedAudio = pcm;
    }

    private static synchronized byte[] takeAudio() {
        byte[] a = handedAudio;
        handedAudio = null;
        return a;
    }

    public void setNewParams(String params) {
        newParams = params;
    }

    public boolean setParameter(HashParam params) {
        this.params = params.clone();
        return true;
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        final byte[] audio = takeAudio();
        speaking = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!speaking || listener == null) {
                    return;
                }
                speaking = false;
                if (audio == null) {
                    listener.onCompleted(new SpeechError(SpeechError.NO_RESULT));
                    return;
                }
                listener.onSpeakBegin();
                listener.onSpeakProgress(100, 0, text.length());
                listener.onCompleted(null);
            }
        });
        return 0;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    /** 4 (stopped) unless a request is under way (2, playing). */
    public int getPlayState() {
        return speaking ? 2 : 4;
    }

    public void stopSpeaking() {
        speaking = false;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
