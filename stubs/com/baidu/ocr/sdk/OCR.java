// Stand-in for Baidu OCR's OCR (ID-card recognition host). There is no OCR service here: getting a token and
// recognising report an error ('no result'), unless a run or a test has handed a recognition result with
// handResult, which the next recognizeIDCard returns.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {
    private static final OCR INSTANCE = new OCR();
    private String handed;

    public static OCR getInstance(Context context) {
        return INSTANCE;
    }

    /** Hands the JSON of the next ID-card recognition (as a run or a test would get it from the OCR host). */
    public synchronized void handResult(String jsonRes) {
        handed = jsonRes;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onError(new OCRError(OCRError.ACCESS_TOKEN_ERROR, "no OCR service"));
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        String json;
        synchronized (this) {
            json = handed;
            handed = null;
        }
        if (json == null) {
            listener.onError(new OCRError(OCRError.NO_RESULT, "no result"));
        } else {
            listener.onResult(new IDCardResult(json));
        }
    }
}
