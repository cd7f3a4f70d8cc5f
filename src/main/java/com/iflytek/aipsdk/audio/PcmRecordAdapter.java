/*
 * Bridges recorder callbacks to AudioHelper: each data chunk, once past the helper's leading-byte
 * filter, is copied and posted to the helper's handler, and recorder errors go straight to the
 * listener.
 */
package com.iflytek.aipsdk.audio;

import android.os.Message;

import com.iflytek.aipsdk.audio2.RecordListener;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.util.Logs;

public final class PcmRecordAdapter implements RecordListener {
    public final AudioHelper helper;

    public PcmRecordAdapter(AudioHelper helper) {
        this.helper = helper;
    }

    @Override // com.iflytek.aipsdk.audio2.RecordListener
    public final void onFinish() {
    }

    @Override // com.iflytek.aipsdk.audio2.RecordListener
    public final void onError(SpeechError speechError) {
        // Errors are forwarded only when a listener is set; the native session is left open.
        if (null != this.helper.listener) {
            Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][" + this.helper.TAG + "][onError] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "onError:" + speechError.getErrorCode());
            this.helper.listener.onError(speechError.getErrorCode());
        }
    }

    @Override // com.iflytek.aipsdk.audio2.RecordListener
    public final void onData(byte[] buffer, int offset, int length) {
        // Null buffers, empty chunks and a length beyond buffer.length are ignored.
        if (null == buffer || length <= 0 || buffer.length < length || length <= 0) {
            return;
        }
        // drop the leading bytes still to be filtered
        if (this.helper.filter_audio > 0) {
            // Example: with filter_audio at 1000 and 640-byte chunks, the first chunk is dropped
            // and the filter becomes 360; the second forwards its last 280 bytes and resets the
            // filter to 0.
            if (this.helper.filter_audio >= length) {
                this.helper.filter_audio -= length;
                return;
            }
            byte[] data = new byte[length - this.helper.filter_audio];
            System.arraycopy(buffer, offset + this.helper.filter_audio, data, 0, data.length);
            Message msg = Message.obtain();
            msg.arg1 = 1;
            msg.obj = data;
            this.helper.audioHandler.sendMessage(msg);
            this.helper.filter_audio = 0;
            return;
        }
        // Each chunk gets its own array because the message is only handled later, when the
        // handler runs, independent of what happens to buffer afterwards.
        byte[] data2 = new byte[length];
        System.arraycopy(buffer, offset, data2, 0, data2.length);
        Message msg2 = Message.obtain();
        msg2.arg1 = 1;
        msg2.obj = data2;
        this.helper.audioHandler.sendMessage(msg2);
    }
}
