/*
 * Recognizes an image file on a worker thread. It checks that the file exists, reads its bytes
 * with FileUtil.readFile, runs the engine's QOCREX, uninitializes the engine, and posts the
 * outcome to helper.ocrHandler. Success posts RESULT_CODE with the decoded text. A missing file or
 * a nonzero engine code posts ERROR_CODE, which the handler forwards to the result listener.
 */
package com.iflytek.aipsdk.ocr;

import android.os.Message;

import com.iflytek.aipsdk.util.FileUtil;
import com.iflytek.util.Logs;

import java.io.File;
import java.io.UnsupportedEncodingException;

public final class OcrImageTask implements Runnable {

    public final String filePath;
    public final IOcrResultListener resultListener;
    public final String param;
    public final OcrHelper helper;
    private static final int DEFAULT_TEXT_BUFFER_LENGTH = 3 * 1024 * 1024;

    public OcrImageTask(OcrHelper ocrHelper, String path, IOcrResultListener resultListener, String param) {
        helper = ocrHelper;
        this.filePath = path;
        this.resultListener = resultListener;
        this.param = param;
    }

    @Override
    public void run() {

        final File file = new File(filePath);
        // A missing file ends the task without calling the engine. The error message, code -1 with
        // "file not found", is posted only when a listener was supplied.
        if (!file.exists()) {
            if (resultListener != null) {

                Message errMsg = Message.obtain();
                errMsg.arg1 = helper.ERROR_CODE;
                errMsg.arg2 = -1;
                errMsg.obj = "file not found";
                helper.ocrHandler.sendMessage(errMsg);
            }
            return;
        }
        byte[] imgData = FileUtil.readFile(filePath);
        // If readFile returns null, len stays 0 and the engine receives a null array with length
        // 0.
        int len = 0;
        if (imgData != null) {
            len = imgData.length;
        }
        // 3,145,728-byte output buffer; textLen[0] receives the number of bytes written.
        byte[] textBuff = new byte[DEFAULT_TEXT_BUFFER_LENGTH];
        int[] textLen = new int[1];

        long startRecog = System.currentTimeMillis();
        Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][OcrHelper][inputImage] [Line "
                + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] param==" + param);

        Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][OcrHelper][inputImage] [Line "
                + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] path==" + filePath);

        // The current time in milliseconds, as a string, is the request id. The call blocks this
        // thread until recognition ends.
        int ret_ocr = helper.ocr.QOCREX(param, System.currentTimeMillis() + "", imgData, len, textBuff, textLen);
        Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][OcrHelper][inputImage] [Line "
                + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "--textBuff.length--" + textLen[0]);

        long stopRecog = System.currentTimeMillis();
        Logs.d("AIPSDK",
                "[" + Thread.currentThread().getName() + "][OcrHelper][inputImage] [Line "
                        + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ### ocrex time:"
                        + (stopRecog - startRecog));
        // Called whether recognition succeeded or failed, before the outcome is posted.
        helper.ocr.OCRUninitialize();

        // QOCREX(@param, @id, @*data, @datalen, @*text, @*textlen)
        if (ret_ocr == 0) {
            try {
                final Message initsuccess = Message.obtain();
                initsuccess.arg1 = helper.RESULT_CODE;
                initsuccess.arg2 = ret_ocr;
                // Decodes just the first textLen[0] bytes; the rest of the buffer is ignored.
                initsuccess.obj = new String(textBuff, 0, textLen[0], "UTF-8");
                helper.ocrHandler.sendMessage(initsuccess);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else {
            Logs.d("AIPSDK",
                    "[" + Thread.currentThread().getName() + "][OcrHelper][inputImage] [Line "
                            + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] --ret_ocr--" + ret_ocr);
            final Message errMsg = Message.obtain();
            errMsg.arg1 = helper.ERROR_CODE;
            // The engine's nonzero code goes in arg2 with an empty string, matching OcrDataTask.
            errMsg.arg2 = ret_ocr;
            errMsg.obj = "";
            helper.ocrHandler.sendMessage(errMsg);
        }

    }

}
