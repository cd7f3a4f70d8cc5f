package com.gallenia.libs.network.okhttp.handler;

import com.gallenia.libs.network.pkg.DataHeadImpl;
import com.gallenia.libs.network.pkg.DataPackageImpl;

/**
 * Callbacks of one request, on the main thread: onStart, then per attempt onRequestStart,
 * onRequestSuccess / onDecodeFailure / onRequestFailure and onRequestFinish, after the last
 * failed attempt onFinalFailure, and at the end onFinish.
 */
public abstract class HttpRequestResponseHandler {

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onRequestStart() {
    }

    public void onRequestFinish() {
    }

    public void onRequestSuccess(DataPackageImpl pkg) {
    }

    public void onRequestFailure(int code, String message) {
    }

    public void onFinalFailure(int code, String message) {
    }

    public void onDecodeFailure(String message, DataHeadImpl head) {
    }
}
