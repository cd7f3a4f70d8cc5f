// Stand-in for the IOcrResultListener (speech SDK OCR result).
package com.iflytek.aipsdk.ocr;

public interface IOcrResultListener {
    void onOcrResult(String result, int code);
}
