// Stand-in for the speech SDK's AudioSource (one synthesised audio piece in a PcmBuffer: its time and size).
package com.iflytek.aipsdk.audio2;

public class AudioSource {
    public long timestamp;
    public int size;

    public AudioSource(long timestamp, int size) {
        this.timestamp = timestamp;
        this.size = size;
    }
}
