// Stand-in for the speech SDK's RecognizerResult (a recognition result as JSON text).
package com.iflytek.aipsdk.asr;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
