// Stand-in for the speech SDK's FuncAdapter (takes and gives back audio focus around playback).
package com.iflytek.aipsdk.util;

import android.content.Context;
import android.media.AudioManager;

public class FuncAdapter {
    public static boolean Lock(Context context, String focusKey, AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null || listener == null) {
            return false;
        }
        return am.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public static boolean UnLock(Context context, String focusKey, AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null || listener == null) {
            return false;
        }
        return am.abandonAudioFocus(listener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
