// Stand-in for the speech SDK's PcmBuffer: the synthesised PCM audio waiting to be played, in memory, with the
// read position the player advances (see the project's PcmPlayer2).
package com.iflytek.aipsdk.audio2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PcmBuffer {
    public final int sampleRate;
    public final MemFile memFile = new MemFile();
    public final List<AudioSource> sources = new ArrayList<>();
    public AudioSource currentSource;
    public int readPos;
    public long dataSize;
    public byte[] readBuffer;
    public int bufferOffset;
    public int bufferLength;
    public int progressRange = 100;
    public long bufferPercent;
    public int capacity;
    private volatile boolean finished;

    public PcmBuffer(Context context, int sampleRate, String path) {
        this.sampleRate = sampleRate;
    }

    /** Appends synthesised audio; percent is how much of the text it covers so far. */
    public synchronized void write(byte[] pcm, int percent) {
        memFile.append(pcm);
        sources.add(new AudioSource(System.currentTimeMillis(), pcm.length));
        dataSize += pcm.length;
        bufferPercent = percent;
    }

    public void setFinished() {
        finished = true;
        bufferPercent = 100;
    }

    public boolean isFinished() {
        return finished && readPos >= dataSize && bufferOffset >= bufferLength;
    }

    public synchronized AudioSource getCurrentSource() {
        long pos = 0;
        for (AudioSource s : sources) {
            pos += s.size;
            if (readPos <= pos) {
                currentSource = s;
                break;
            }
        }
        return currentSource;
    }

    /** The audio bytes, growing as they are written. */
    public static class MemFile {
        private byte[] data = new byte[0];
        private int length;

        synchronized void append(byte[] pcm) {
            if (length + pcm.length > data.length) {
                data = java.util.Arrays.copyOf(data, Math.max(data.length * 2, length + pcm.length));
            }
            System.arraycopy(pcm, 0, data, length, pcm.length);
            length += pcm.length;
        }

        public synchronized int readBytes(byte[] dst, int srcOffset, int dstOffset, int count) {
            int n = Math.max(0, Math.min(count, length - srcOffset));
            System.arraycopy(data, srcOffset, dst, dstOffset, n);
            return n;
        }
    }
}
