/*
 * Lets strategy code run requests and tasks on the shared worker pool and main-thread handler. It
 * uses the package-private parts of AbstractRequest for this.
 */
package com.gallenia.libs.network.okhttp.request;

import com.gallenia.libs.network.okhttp.handler.HttpRequestResponseHandler;

/**
 * Lets strategies run requests synchronously on their worker thread.
 */
public final class RequestRunner {

    private RequestRunner() {
    }

    public static boolean run(AbstractRequest request, HttpRequestResponseHandler handler) {
        // Runs on the calling thread, so it blocks until the chain ends, and onStart and onFinish
        // are not posted. The generation is read here, so only a cancel() made during the run
        // stops it.
        return request.execute(handler, request.mClient.getGeneration());
    }

    public static void execute(Runnable runnable) {
        // The same cached pool that AbstractRequest runs its workers on.
        AbstractRequest.EXECUTOR.execute(runnable);
    }

    public static void post(Runnable runnable) {
        AbstractRequest.post(runnable);
    }
}
