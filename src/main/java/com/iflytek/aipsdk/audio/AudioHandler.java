/*
 * Delivers queued audio chunks to AudioHelper.audioHandel on the looper thread that constructed
 * the helper.
 */
package com.iflytek.aipsdk.audio;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public final class AudioHandler extends Handler {
    public final AudioHelper helper;

    public AudioHandler(AudioHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Chunks queued before stopRecord or an error cleared sid are discarded here.
        if (TextUtils.isEmpty(this.helper.sid)) {
            return;
        }
        this.helper.audioHandel((byte[]) msg.obj);
    }
}
