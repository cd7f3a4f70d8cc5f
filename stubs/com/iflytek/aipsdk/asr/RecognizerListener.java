// Stand-in for the speech SDK's RecognizerListener (speech recognition events the app receives).
package com.iflytek.aipsdk.asr;

import android.os.Bundle;

import com.iflytek.aipsdk.util.SpeechError;

public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onWakeUp(String eventType, int arg1);

    void onError(SpeechError error);
}
