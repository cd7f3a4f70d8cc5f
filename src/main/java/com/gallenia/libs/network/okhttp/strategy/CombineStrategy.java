/*
 * Runs a fixed array of requests in order on a RequestRunner worker, all sharing one response
 * handler. startStrategy clears the cancel flag and posts onStrategyStart and onStart. It then
 * executes runStrategy, which subclasses override. Afterwards it posts onFinish, then
 * onStrategyCanceled or onStrategyFinish depending on mCanceled.
 */
package com.gallenia.libs.network.okhttp.strategy;

import com.gallenia.libs.network.okhttp.handler.HttpStrategyResponseHandler;
import com.gallenia.libs.network.okhttp.request.AbstractRequest;
import com.gallenia.libs.network.okhttp.request.RequestRunner;

/**
 * Runs its requests one after another with one handler; with cancelWhenFailure a failed request
 * stops the rest.
 */
public class CombineStrategy {

    protected final AbstractRequest[] mRequests;
    /**
     * Written by cancel() and read by the worker loop; volatile keeps that write visible to the
     * worker.
     */
    private volatile boolean mCanceled = false;

    public CombineStrategy(AbstractRequest... requests) {
        mRequests = requests;
    }

    public boolean cancelWhenFailure() {
        return false;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void startStrategy(final HttpStrategyResponseHandler handler) {
        // Reset on each start, so a strategy can run again after a cancel; a cancel made before
        // this call is lost.
        mCanceled = false;
        RequestRunner.post(new Runnable() {
            @Override
            public void run() {
                handler.onStrategyStart();
                handler.onStart();
            }
        });
        RequestRunner.execute(new Runnable() {
            @Override
            public void run() {
                runStrategy(handler);
                RequestRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onFinish();
                        if (mCanceled) {
                            handler.onStrategyCanceled();
                        } else {
                            handler.onStrategyFinish();
                        }
                    }
                });
            }
        });
    }

    /**
     * One pass over the requests on the worker thread; true when all succeeded.
     */
    boolean runOnce(HttpStrategyResponseHandler handler) {
        boolean allOk = true;
        for (AbstractRequest request : mRequests) {
            // Checked before each request, so a cancel stops the pass at the next request
            // boundary, and the pass counts as failed.
            if (mCanceled) {
                return false;
            }
            if (!RequestRunner.run(request, handler)) {
                allOk = false;
                if (cancelWhenFailure()) {
                    break;
                }
            }
        }
        return allOk;
    }

    void runStrategy(HttpStrategyResponseHandler handler) {
        runOnce(handler);
    }
}
