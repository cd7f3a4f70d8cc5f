/*
 * Runs wake-up recognition on each queued audio chunk by passing msg.obj, taken as a byte array,
 * to helper.wakeUp.
 */
package com.iflytek.aipsdk.ivw;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * Thread Handler for Wake Up
 * 
 * @hide
 */
public final class WakeUpHandler extends Handler {

    public final IvwAudioHelper helper;

    public WakeUpHandler(final IvwAudioHelper helper) {

        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        // Chunks that arrive while helper.sid is null or empty are discarded.
        if (!TextUtils.isEmpty(helper.sid))
            helper.wakeUp((byte[]) msg.obj);
    }
}
