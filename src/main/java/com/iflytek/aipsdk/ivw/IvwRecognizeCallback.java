/*
 * Receives recorded audio chunks, drops a set number of leading bytes, and forwards each remaining
 * chunk to the helper's audioHandler as a copied byte array. Recorder errors go to the helper's
 * listener as an error code. The count of bytes still to drop is kept in helper.filter_audio,
 * which onData lowers and finally sets to zero.
 */
package com.iflytek.aipsdk.ivw;

import android.os.Message;

import com.iflytek.aipsdk.audio2.RecordListener;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.util.Logs;

/**
 * Callback of Wake Up Recognize
 * 
 * @hide
 */
public final class IvwRecognizeCallback implements RecordListener {

    public final IvwAudioHelper helper;

    public IvwRecognizeCallback(final IvwAudioHelper helper) {

        this.helper = helper;
    }

    @Override
    public void onData(final byte[] buffer, final int offset, final int len) {

        if ((buffer == null) || (len <= 0) || (buffer.length < len)) {
            return;
        }
        // Example with filter_audio 1000 and 640-byte chunks: the first chunk is dropped entirely,
        // leaving 360. The second chunk sends its last 280 bytes, starting at offset + 360, and
        // sets the counter to zero.
        if (helper.filter_audio > 0) {
            if (helper.filter_audio >= len) {
                helper.filter_audio -= len;
                return;
            }
            final int length = len - helper.filter_audio;
            final byte[] abyte1 = new byte[length];
            System.arraycopy(buffer, offset + helper.filter_audio, abyte1, 0, length);

            final Message msg = Message.obtain();
            msg.arg1 = 1;
            msg.obj = abyte1;
            helper.audioHandler.sendMessage(msg);
            helper.filter_audio = 0;

            return;
        }
        final int length = len;
        // The message carries its own copy, so later changes the caller makes to buffer cannot
        // alter what the handler reads.
        final byte[] abyte2 = new byte[length];
        System.arraycopy(buffer, offset, abyte2, 0, length);

        final Message msg = Message.obtain();
        msg.arg1 = 1;
        msg.obj = abyte2;
        helper.audioHandler.sendMessage(msg);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError(SpeechError error) {

        if (helper.mListener != null) {
            Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][" + helper.TAG + "][onError]" + " [Line "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  onError = " + error.getErrorCode());
            helper.mListener.onError(error.getErrorCode());
        }
    }
}
