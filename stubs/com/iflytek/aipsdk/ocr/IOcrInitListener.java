// Stand-in for the IOcrInitListener (speech SDK OCR engine start result).
package com.iflytek.aipsdk.ocr;

public interface IOcrInitListener {
    void onOcrInitListener(int code);
}
