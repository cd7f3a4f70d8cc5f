package com.gallenia.libs.network.okhttp.handler;

/**
 * Handler of a strategy (several requests, or one request repeated on a timer).
 */
public abstract class HttpStrategyResponseHandler extends HttpRequestResponseHandler {

    public void onStrategyStart() {
    }

    public void onStrategyFinish() {
    }

    public void onStrategyCanceled() {
    }
}
