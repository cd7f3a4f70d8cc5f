// Stand-in for the speech SDK's PlayerListener (playback events of its PCM player).
package com.iflytek.aipsdk.audio2;

import com.iflytek.aipsdk.util.SpeechError;

public interface PlayerListener {
    void onPaused();

    void onResumed();

    void onStopped();

    void onPercent(int percent, int beginPos, int endPos);

    void onError(SpeechError error);
}
