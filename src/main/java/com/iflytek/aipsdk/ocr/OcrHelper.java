package com.iflytek.aipsdk.ocr;

import com.iflytek.ocr.ocr;
import com.iflytek.util.Logs;

/**
 * Helper class to call the OCR engine.
 * 
 * @hide
 */
public class OcrHelper {

    public static final String TAG = "OcrHelper";

    /**
     * The handler reads these listener fields when messages arrive. Each call overwrites them, so
     * an earlier request still running reports to the latest listener.
     */
    public OcrHandler ocrHandler;
    public ocr ocr;

    public IOcrInitListener iOcrInitListener;
    public IOcrResultListener iOcrResultListener;
    
    /**
     * These values must match the case labels 0, 1 and 2 in OcrHandler.
     */
    public final int INIT_CODE = 0;
    public final int RESULT_CODE = 1;
    public final int ERROR_CODE = 2;

    public OcrHelper() {

        // The handler binds to the constructing thread's Looper, so OcrHelper must be built on a
        // thread that has one; all listener callbacks run there.
        ocrHandler = new OcrHandler(this);
        ocr = new ocr();
    }

    /**
     * Initializes the OCR engine on a worker thread and reports the result
     * to the init listener.
     * 
     * @param resPath $resPath specify the path of resource
     * @param mode $mode OCR mode passed to the engine.
     * @hide
     */
    public void init(final String resPath, final int mode, final IOcrInitListener iOcrInitListener) {

       this.iOcrInitListener = iOcrInitListener;
       final OcrInitTask ocrInitTask = new OcrInitTask(this, resPath, mode);
       // Returns at once; the init result arrives later through iOcrInitListener.
       new Thread(ocrInitTask).start();

    }

    /**
     * @param param focr parameters
     * @param audioData data which to recognized.
     * @param iOcrResultListener listener to get the result.
     */
    public void inputData(final String param, final byte[] audioData, final IOcrResultListener iOcrResultListener) {

       this.iOcrResultListener = iOcrResultListener;
        try {
            // The try covers only task creation and thread start. A null audioData fails later on
            // the worker thread, outside this catch.
            final OcrDataTask ocrDataTask = new OcrDataTask(this, audioData, param);

            new Thread(ocrDataTask).start();
        } catch (final Exception e) {

            Logs.e(e);

        }
    }

    /**
     * 
     * @param params focr parameters
     * @param path image file path.
     * @param iOcrResultListener listener to get the result.
     */
    public void inputImage(final String params, final String path, final IOcrResultListener iOcrResultListener) {

        this.iOcrResultListener = iOcrResultListener;
        try {

            final OcrImageTask ocrImageTask = new OcrImageTask(this, path, iOcrResultListener, params);
            new Thread(ocrImageTask).start();
        } catch (final Exception e) {

            Logs.e(e);

        }
    }

}
