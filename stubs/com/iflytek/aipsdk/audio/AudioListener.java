// Stand-in for the speech SDK's AudioListener (recorded audio after the engine's processing, and errors).
package com.iflytek.aipsdk.audio;

public interface AudioListener {
    void onError(int errorCode);

    void onRecordBuffer(byte[] data, int length);
}
