package com.iflytek.aipsdk.ivw;

import com.iflytek.local_ivw.ivwListener;

/**
 * Wake Up Callback
 * 
 * @hide
 */
public final class IvwWakeupListener implements ivwListener {

    public final IvwAudioHelper helper;

    public IvwWakeupListener(final IvwAudioHelper helper) {

        this.helper = helper;
    }

    @Override
    public void onMVWWakeup(String key, int score) {

        // The wake time is stored before the listener is notified.
        helper.ivwCurrentTime = System.currentTimeMillis();

        if (helper.mListener != null) {
            // The engine's score is forwarded to the listener.
            helper.mListener.onWakeUp(key, score);
        }
    }

}
