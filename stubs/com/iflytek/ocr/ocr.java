// Stand-in for the speech SDK's OCR engine class com.iflytek.ocr.ocr (native methods in the SDK), in plain Java so
// that it loads. It reads nothing by itself: QOCREX answers with the text a run or a test has handed with
// handResult, and with 'no result' (-1) otherwise.
package com.iflytek.ocr;

import java.nio.charset.StandardCharsets;

public class ocr {
    public static final int NO_RESULT = -1;
    private static String handedText;

    /** Hands the recognised text (JSON) the next QOCREX answers with. */
    public static synchronized void handResult(String text) {
        handedText = text;
    }

    public int OCRInitialize(String resourcePath, String model, int mode) {
        return 0;
    }

    public int QOCREX(String params, String sessionId, byte[] image, int length, byte[] textBuffer, int[] textLength) {
        String text;
        synchronized (ocr.class) {
            text = handedText;
            handedText = null;
        }
        if (text == null) {
            textLength[0] = 0;
            return NO_RESULT;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int n = Math.min(bytes.length, textBuffer.length);
        System.arraycopy(bytes, 0, textBuffer, 0, n);
        textLength[0] = n;
        return 0;
    }

    public int OCRUninitialize() {
        return 0;
    }
}
