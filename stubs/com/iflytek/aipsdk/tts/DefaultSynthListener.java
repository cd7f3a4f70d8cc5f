// Stand-in for the speech SDK's DefaultSynthListener: puts the audio the engine synthesises into the session's
// buffer, starts playback, and reports progress and the end to the session's UI handler (see the project's
// UiHandler for the message numbers).
package com.iflytek.aipsdk.tts;

import android.os.Bundle;
import android.os.Message;

import com.iflytek.aipsdk.util.SpeechError;

import java.util.ArrayList;

public class DefaultSynthListener implements SynthListener {
    private final SpeakSession session;

    public DefaultSynthListener(SpeakSession session) {
        this.session = session;
    }

    @Override
    public void onBufferProgress(ArrayList<byte[]> audio, int percent, int beginPos, int endPos, String spellInfo,
                                 String localPath) {
        if (session.pcmBuffer != null) {
            for (byte[] chunk : audio) {
                session.pcmBuffer.write(chunk, percent);
            }
            if (percent >= 100) {
                session.pcmBuffer.setFinished();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("percent", percent);
        bundle.putInt("begpos", beginPos);
        bundle.putInt("endpos", endPos);
        bundle.putString("spellinfo", spellInfo);
        Message.obtain(session.uiHandler, 2, bundle).sendToTarget();
        session.startPlayback();
    }

    @Override
    public void onAudioPath(String path, int code) {
    }

    @Override
    public void onSessionBeginError(int code) {
    }

    @Override
    public void onEnd(SpeechError error) {
        if (error != null) {
            onError(error);
        } else if (session.pcmBuffer != null) {
            session.pcmBuffer.setFinished();
        }
    }

    @Override
    public void onError(SpeechError error) {
        session.lastError = error;
        Message.obtain(session.uiHandler, 6, error).sendToTarget();
    }
}
