/*
 * Dispatches OCR task outcomes to the helper's listeners, choosing by msg.arg1. Init codes go to
 * the init listener; results and errors go to the result listener. OcrHelper creates this handler
 * with the no-argument Handler constructor, so callbacks run on the Looper of the thread that
 * built the helper.
 */
package com.iflytek.aipsdk.ocr;

import android.os.Handler;
import android.os.Message;

import com.iflytek.aipsdk.util.JsonParseUtil;
import com.iflytek.util.Logs;

import org.json.JSONException;

/**
 * OCR处理Handler
 * 
 * @hide
 */
public final class OcrHandler extends Handler {

    public final OcrHelper helper;

    public OcrHandler(final OcrHelper helper) {
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 0: init, 1: result, 2: error
        switch (msg.arg1) {
        case 0:

            if (helper.iOcrInitListener != null) {

                helper.iOcrInitListener.onOcrInitListener(msg.arg2);
            }
            break;
        case 1:
            if (helper.iOcrResultListener != null) {
                try {
                    // Only the text at the JSON path result/result is delivered. If parsing fails,
                    // the error is logged and the listener is not called.
                    final String result = JsonParseUtil.getDom((String) msg.obj, "result/result");
                    helper.iOcrResultListener.onOcrResult(result, msg.arg2);
                } catch (final JSONException e) {
                    Logs.e(e);
                }

            }

            break;
        case 2:
            if (helper.iOcrResultListener != null) {
                Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][OcrHelper][handleMessage] [Line "
                        + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]" + " msg.obj:" + (String) msg.obj
                        + "msg.arg2:" + msg.arg2);
                // Error messages pass obj unchanged: an empty string for engine failures, or "file
                // not found" with code -1.
                helper.iOcrResultListener.onOcrResult((String) msg.obj, msg.arg2);
            }
            break;
        default:
            break;
        }
    }

}
