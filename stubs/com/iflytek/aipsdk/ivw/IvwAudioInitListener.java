// Stand-in for the IvwAudioInitListener (speech SDK wake-word engine start result).
package com.iflytek.aipsdk.ivw;

public interface IvwAudioInitListener {
    void onIvwAudioInit(String message, int code);
}
