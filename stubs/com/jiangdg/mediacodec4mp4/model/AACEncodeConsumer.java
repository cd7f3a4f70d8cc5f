// Stand-in for AndroidRecordMp4 (com.jiangdg.mediacodec4mp4.model.AACEncodeConsumer): the audio
// side of a recording, which can be paused (to free the microphone) and resumed.
package com.jiangdg.mediacodec4mp4.model;

public class AACEncodeConsumer {
    private boolean paused;

    public void pauseRecord() {
        paused = true;
    }

    public void resumeRecord() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
