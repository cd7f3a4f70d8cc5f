// Stand-in for the INlpListener (speech SDK language-understanding result).
package com.iflytek.aipsdk.nlp;

public interface INlpListener {
    void onResult(String result, int errorCode);
}
