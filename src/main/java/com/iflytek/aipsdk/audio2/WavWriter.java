/*
 * Writes a mono 16-bit PCM WAV file: the constructor opens it read-write and reserves 44 zero
 * bytes, sample data follows them, and writeHeader rewrites the header from the current file
 * length.
 */
package com.iflytek.aipsdk.audio2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class WavWriter {
    public RandomAccessFile file;
    public short channels;
    public int sampleRate;
    public short bitsPerSample;

    public WavWriter(File fd, int sampleRate) throws IOException {
        this.file = new RandomAccessFile(fd, "rw");
        if (this.file != null) {
            this.channels = 1;
            this.sampleRate = sampleRate;
            this.bitsPerSample = 16;
            // reserve room for the 44-byte header
            byte[] emptybytes = new byte[44];
            this.file.write(emptybytes);
        }
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            // Only the low byte of each char is written, which fits the ASCII chunk tags.
            this.file.write((s.charAt(i)));
        }
    }

    private int getDataSize() throws IOException {
        return (int) (this.file.length() - 44);
    }

    /**
     * Little-endian, since RandomAccessFile.write keeps only the low byte: 0x12345678 becomes 78
     * 56 34 12.
     */
    private void writeInt(int i) throws IOException {
        this.file.write((i >> 0));
        this.file.write((i >> 8));
        this.file.write((i >> 16));
        this.file.write((i >> 24));
    }

    private void writeShort(short s) throws IOException {
        this.file.write((s >> 0));
        this.file.write((s >> 8));
    }

    public final void writeHeader() throws IOException {
        this.file.seek(0L);
        this.writeString("RIFF");
        // RIFF size counts the 36 header bytes after this field plus the data; 1000 data bytes
        // give 1036.
        this.writeInt(36 + getDataSize());
        this.writeString("WAVE");
        this.writeString("fmt ");
        this.writeInt(16);
        this.writeShort((short) 1);
        this.writeShort(this.channels);
        this.writeInt(this.sampleRate);
        // Byte rate and block align: at 16 kHz, 1 * 16000 * 16 / 8 = 32000 bytes per second and 2
        // bytes per sample frame.
        this.writeInt((this.channels * this.sampleRate * this.bitsPerSample / 8));
        this.writeShort((short) (this.channels * this.bitsPerSample / 8));
        this.writeShort(this.bitsPerSample);
        this.writeString("data");
        this.writeInt(getDataSize());
    }
}
