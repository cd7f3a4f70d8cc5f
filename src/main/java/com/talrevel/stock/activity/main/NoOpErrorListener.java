/*
 * Shared error callback whose onError ignores every failure; callers use the single instance
 * field.
 */
package com.talrevel.stock.activity.main;

import com.talrevel.stock.network.NetworkRequest;

final class NoOpErrorListener implements NetworkRequest.ErrorCallback {
    public final static NoOpErrorListener instance = new NoOpErrorListener();

    @Override
    public final void onError(Throwable e) {
    }
}
