// Stand-in for the speech SDK's AudioRecordManager: hands out the one microphone recorder and remembers when it was
// last closed.
package com.iflytek.aipsdk.audio2;

import android.media.AudioFormat;
import android.media.AudioRecord;

public class AudioRecordManager {
    private static final AudioRecordManager INSTANCE = new AudioRecordManager();
    public volatile long lastCloseTime = 0;
    private AudioRecord record;

    public static AudioRecordManager getInstance() {
        return INSTANCE;
    }

    public synchronized AudioRecord createRecord(int source, int sampleRate, int channelConfig, int bufferSize) {
        release();
        record = new AudioRecord(source, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        return record;
    }

    public synchronized void release() {
        if (record != null) {
            if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                record.stop();
            }
            record.release();
            record = null;
            lastCloseTime = System.currentTimeMillis();
        }
    }
}
