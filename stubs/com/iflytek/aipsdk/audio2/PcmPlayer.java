// Stand-in for the speech SDK's PcmPlayer: the state the project's play thread (PcmPlayer2) works on, and the
// handler that turns that thread's messages into PlayerListener events. playState: 1 waiting for audio, 2 playing,
// 3 paused, 4 stopped.
package com.iflytek.aipsdk.audio2;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.aipsdk.util.SpeechError;

public class PcmPlayer {
    public final Context context;
    public final int streamType;
    public final boolean audioFocus;
    public final String focusKey = "tts";
    public final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int change) {
            if (change < 0) {
                pause();
            } else if (change > 0) {
                resume();
            }
        }
    };
    public final Object trackLock = new Object();
    public volatile int playState = 4;
    public volatile PcmBuffer buffer;
    public volatile PlayerListener listener;
    public volatile Thread playThread;
    public AudioTrack audioTrack;
    public int minBufferSize;
    public long currentTimestamp;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PlayerListener l = listener;
            if (l == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    l.onError((SpeechError) msg.obj);
                    break;
                case 1:
                    l.onPaused();
                    break;
                case 2:
                    l.onResumed();
                    break;
                case 3:
                    l.onPercent(msg.arg1, msg.arg2, msg.arg2);
                    break;
                case 4:
                    l.onStopped();
                    break;
                default:
                    break;
            }
        }
    };

    public PcmPlayer(Context context) {
        this(context, AudioManager.STREAM_MUSIC, true);
    }

    public PcmPlayer(Context context, int streamType, boolean requestFocus) {
        this.context = context;
        this.streamType = streamType;
        this.audioFocus = requestFocus;
    }

    public void pause() {
        if (playState == 1 || playState == 2) {
            playState = 3;
            Message.obtain(handler, 1).sendToTarget();
        }
    }

    public void resume() {
        if (playState == 3) {
            playState = 2;
            Message.obtain(handler, 2).sendToTarget();
        }
    }
}
