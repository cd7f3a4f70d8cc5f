// Stand-in for the NetEase NIM SDK's Observer (IM service host).
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
