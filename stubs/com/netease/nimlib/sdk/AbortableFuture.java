// Stand-in for the NetEase NIM SDK's AbortableFuture (IM service host).
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {
    void setCallback(RequestCallback<T> callback);

    boolean abort();
}
