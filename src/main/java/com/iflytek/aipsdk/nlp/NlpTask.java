/*
 * Performs one natural-language understanding request on a worker thread. It normalizes the text,
 * extends the parameters with AppSignature.appendBoundId, and calls the engine's SCYMTNLPEx
 * synchronously. It then hands the result string and error code to the listener. The helper
 * supplies the shared engine and log tag, and receives the start time in nlpTime.
 */
package com.iflytek.aipsdk.nlp;

import com.iflytek.aipsdk.common.AppSignature;
import com.iflytek.util.Logs;

import java.io.UnsupportedEncodingException;

/**
 * 语义理解识别过程
 * 
 * @hide
 */
public final class NlpTask implements Runnable {

    public final NlpHelper helper;
    public final String text;
    public final String params;
    public final INlpListener listener;

    public NlpTask(
        final NlpHelper helper, final String text, final String params, final INlpListener listener) {

        this.helper = helper;
        this.text = text;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void run() {

        int id = 0;
        String resultString;
        String ulalala;
        // One-element array that the engine fills with its error code, read back as error[0].
        final int[] error = new int[1];
        try {
            // Encoding to UTF-8 and decoding again gives the same characters. The catch only
            // satisfies the checked exception and falls back to an empty string.
            ulalala = new String(text.getBytes("utf-8"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][" + helper.TAG + "][getResult]" + " [Line "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e=" + e);
            ulalala = "";
        }
        // Overlapping tasks overwrite this shared field, so Logs.perf measures from the local
        // start time of this task.
        final long nlpTime = System.currentTimeMillis();
        helper.nlpTime = nlpTime;
        Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][" + helper.TAG + "][getResult]" + " [Line "
                + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] NlpHelper---begin:" + System.currentTimeMillis());
        // The engine gets the byte length, not the character count. With the platform default
        // charset UTF-8, as on Android, "你好" gives 6.
        id = ulalala.getBytes().length;
        if (params != null)
            Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][" + helper.TAG + "][getResult]" + " [Line "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] getResult:params=" + params);
        if (text != null)
            Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][" + helper.TAG + "][getResult]" + " [Line "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] getResult:text=" + text);

        final String ex_params = AppSignature.appendBoundId(params);
        Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][" + helper.TAG + "][getResult]" + " [Line "
                + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] getResult:ex_params=" + ex_params);

        // Blocks this thread until the engine returns. The result may be null, and the listener
        // receives it as is together with error[0].
        resultString = helper.mtScylla.SCYMTNLPEx(ex_params, ulalala, id, error, null);

        if (resultString != null)
            Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][" + helper.TAG + "][getResult]" + " [Line "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] getResult:result=" + resultString);
        Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][" + helper.TAG + "][getResult]" + " [Line "
                + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onResult--result:" + resultString + "error:"
                + error[0]);
        // Reached whether or not the engine reported an error, so failures arrive through the same
        // callback as results.
        listener.onResult(resultString, error[0]);
        Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][" + helper.TAG + "][getResult]" + " [Line "
                + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] NlpHelper---end:" + System.currentTimeMillis());

        // Logs the time elapsed since this task's own start.
        Logs.perf(nlpTime, "[" + Thread.currentThread().getName() + "][" + helper.TAG + "][getResult]" + " [Line "
                + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] NLP_TIME");

    }

}
