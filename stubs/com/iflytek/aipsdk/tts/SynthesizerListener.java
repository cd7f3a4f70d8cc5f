// Stand-in for the speech SDK's SynthesizerListener (text-to-speech events the app receives).
package com.iflytek.aipsdk.tts;

import android.os.Bundle;

import com.iflytek.aipsdk.util.SpeechError;

public interface SynthesizerListener {
    void onSpeakBegin();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onBufferCompleted(String id, int error);

    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onCompleted(SpeechError error);

    void onPreError(int code);

    void onEvent(int eventType, int arg1, int arg2, Bundle bundle);
}
