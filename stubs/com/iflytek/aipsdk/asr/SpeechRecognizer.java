// Stand-in for the speech SDK's SpeechRecognizer (speech recognition; its native engine and speech server are
// absent). It takes the audio it is written and recognises nothing by itself: stopListening answers with the result
// a run or a test has handed with handResult, and with 'no result' (SpeechError.NO_RESULT) otherwise.
package com.iflytek.aipsdk.asr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.aipsdk.common.InitListener;
import com.iflytek.aipsdk.param.HashParam;
import com.iflytek.aipsdk.util.SpeechError;

public class SpeechRecognizer {
    private static String handedResult;

    private final HashParam params = new HashParam();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;
    private int audioBytes;

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer r = new SpeechRecognizer();
        if (listener != null) {
            r.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return r;
    }

    /** Hands the JSON result the next recognition answers with (as the speech server would send it). */
    public static synchronized void handResult(String json) {
        handedResult = json;
    }

    private static synchronized String takeResult() {
        String r = handedResult;
        handedResult = null;
        return r;
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key)) {
            params.clear();
            params.putMultiParam(value);
        } else if (value == null) {
            params.removeParam(key);
        } else {
            params.putParam(key, value);
        }
        return true;
    }

    public synchronized int startListening(RecognizerListener listener) {
        this.listener = listener;
        audioBytes = 0;
        listener.onBeginOfSpeech();
        return 0;
    }

    public synchronized int writeAudio(byte[] data, int offset, int length) {
        if (listener == null) {
            return 21004;
        }
        audioBytes += length;
        return 0;
    }

    public void stopListening() {
        final RecognizerListener l;
        synchronized (this) {
            l = listener;
            listener = null;
        }
        if (l == null) {
            return;
        }
        final String result = takeResult();
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onEndOfSpeech();
                if (result != null) {
                    l.onResult(new RecognizerResult(result), true);
                } else {
                    l.onError(new SpeechError(SpeechError.NO_RESULT));
                }
            }
        });
    }

    public synchronized void cancel() {
        listener = null;
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
