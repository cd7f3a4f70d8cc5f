// Stand-in for the speech SDK's InitListener (engine start result: 0 is success).
package com.iflytek.aipsdk.common;

public interface InitListener {
    void onInit(int code);
}
