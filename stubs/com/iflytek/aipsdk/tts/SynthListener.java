// Stand-in for the speech SDK's SynthListener (what the synthesis engine MscSynthesizer reports to its session).
package com.iflytek.aipsdk.tts;

import com.iflytek.aipsdk.util.SpeechError;

import java.util.ArrayList;

public interface SynthListener {
    void onBufferProgress(ArrayList<byte[]> audio, int percent, int beginPos, int endPos, String spellInfo,
                          String localPath);

    void onAudioPath(String path, int code);

    void onSessionBeginError(int code);

    void onEnd(SpeechError error);

    void onError(SpeechError error);
}
