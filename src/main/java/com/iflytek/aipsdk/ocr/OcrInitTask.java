/*
 * Initializes the OCR engine on a worker thread with the resource path and mode from
 * OcrHelper.init. It then posts INIT_CODE with the engine's return code, so the handler reports it
 * to the init listener.
 */
package com.iflytek.aipsdk.ocr;

import android.os.Message;

/**
 * OCR 初始化任务
 * 
 * @hide
 */
public final class OcrInitTask implements Runnable {

    public final String dataPath;// resource Path
    public final int flags;// OCR mode
    public final OcrHelper helper;

    public OcrInitTask(final OcrHelper ocrHelper, final String dataPath, final int flags) {

        helper = ocrHelper;
        this.dataPath = dataPath;
        this.flags = flags;

    }

    @Override
    public void run() {

        // The second argument is a fixed string. The return code is posted whether or not it
        // signals success.
        final int initErr=helper.ocr.OCRInitialize(dataPath, "court200", flags);

        final Message initsuccess = Message.obtain();
        initsuccess.arg1 = helper.INIT_CODE;
        initsuccess.arg2 = initErr;
        helper.ocrHandler.sendMessage(initsuccess);
    }

}
