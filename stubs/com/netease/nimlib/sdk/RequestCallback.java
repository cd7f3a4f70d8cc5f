// Stand-in for the NetEase NIM SDK's RequestCallback (IM service host).
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
