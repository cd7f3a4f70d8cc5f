// Stand-in for the ITranslateListener (speech SDK translation result).
package com.iflytek.aipsdk.translate;

public interface ITranslateListener {
    void onResult(String result, int errorCode);
}
