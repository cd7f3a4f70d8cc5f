/*
 * Recognizes an in-memory image on a worker thread. It passes the bytes to the engine's QOCREX,
 * uninitializes the engine, then posts the outcome to helper.ocrHandler. A successful run posts
 * RESULT_CODE with the decoded text. Any nonzero engine code posts ERROR_CODE with that code and
 * an empty string.
 */
package com.iflytek.aipsdk.ocr;

import android.os.Message;

import com.iflytek.util.Logs;

import java.io.UnsupportedEncodingException;

/**
 * OCR的数据识别任务
 * 
 * @hide
 */
public final class OcrDataTask implements Runnable {

    public final OcrHelper helper;
    public final byte[] audioData;
    public final String param;
    /**
     * Fixed output capacity of 3 × 1024 × 1024 = 3,145,728 bytes. The engine reports how many
     * bytes it wrote in textLen[0].
     */
    private static final int DEFAULT_TEXT_BUFFER_LENGTH = 3 * 1024 * 1024;

    public OcrDataTask(OcrHelper ocrHelper, byte[] audioData, String param) {
        helper = ocrHelper;
        this.audioData = audioData;
        this.param = param;

    }

    @Override
    public void run() {
        final int len = audioData.length;
        final byte[] textBuff = new byte[DEFAULT_TEXT_BUFFER_LENGTH];
        final int[] textLen = new int[1];
        final long startRecog = System.currentTimeMillis();
        Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][OcrHelper][inputData] [Line "
                + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] param==" + param);
        // The current time in milliseconds, as a string, serves as the request id. The call blocks
        // this thread until recognition ends.
        int ret_ocr = helper.ocr.QOCREX(param, System.currentTimeMillis() + "", audioData, len, textBuff, textLen);

        Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][OcrHelper][inputData] [Line "
                + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ret_ocr==" + ret_ocr);

        Logs.e("AIPSDK",
                "[" + Thread.currentThread().getName() + "][OcrHelper][inputData] [Line "
                        + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "--ret_ocr--"
                        + textBuff.length);
        final long stopRecog = System.currentTimeMillis();
        Logs.d("AIPSDK",
                "[" + Thread.currentThread().getName() + "][OcrHelper][inputData] [Line "
                        + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ### ocrex time:"
                        + (stopRecog - startRecog));
        // Runs after every recognition, whether it succeeded or failed, and before the outcome is
        // posted.
        helper.ocr.OCRUninitialize();

        if (ret_ocr == 0) {
            try {
                final Message initsuccess = Message.obtain();
                initsuccess.arg1 = helper.RESULT_CODE;
                initsuccess.arg2 = ret_ocr;
                // Only the first textLen[0] bytes are text. Java always supports UTF-8, so the
                // catch is not expected to run; if it did, nothing would be posted.
                initsuccess.obj = new String(textBuff, 0, textLen[0], "UTF-8");
                helper.ocrHandler.sendMessage(initsuccess);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            Logs.e("AIPSDK",
                    "[" + Thread.currentThread().getName() + "][OcrHelper][inputData] [Line "
                            + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] --ret_ocr--" + ret_ocr);
            // arg2 carries the engine's nonzero return code through to the result listener.
            final Message errMsg = Message.obtain();
            errMsg.arg1 = helper.ERROR_CODE;
            errMsg.arg2 = ret_ocr;
            errMsg.obj = "";
            helper.ocrHandler.sendMessage(errMsg);
        }

    }

}
