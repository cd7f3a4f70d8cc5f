// Stand-in for the wake-word engine's ivwListener (the native engine's wake-up callback).
package com.iflytek.local_ivw;

public interface ivwListener {
    void onMVWWakeup(String keyword, int score);
}
