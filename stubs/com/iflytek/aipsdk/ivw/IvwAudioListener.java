// Stand-in for the speech SDK's IvwAudioListener (wake-word events).
package com.iflytek.aipsdk.ivw;

public interface IvwAudioListener {
    void onError(int errorCode);

    void onWakeUp(String keyword, int score);
}
