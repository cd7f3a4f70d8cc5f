/*
 * Loops CombineStrategy's pass on the worker, sleeping timingDuration() milliseconds between
 * passes. It stops on cancel, on a failed pass when cancelTimerAfterFailure is true, or on an
 * interrupt.
 */
package com.gallenia.libs.network.okhttp.strategy;

import com.gallenia.libs.network.okhttp.request.AbstractRequest;
import com.gallenia.libs.network.okhttp.handler.HttpStrategyResponseHandler;

/**
 * Repeats its requests every timingDuration() ms until cancel(); with cancelTimerAfterFailure a
 * failed pass ends the timer.
 */
public class TimingStrategy extends CombineStrategy {

    public TimingStrategy(AbstractRequest... requests) {
        super(requests);
    }

    public int timingDuration() {
        return 5000;
    }

    public boolean cancelTimerAfterFailure() {
        return false;
    }

    @Override
    void runStrategy(HttpStrategyResponseHandler handler) {
        // The cancel flag is seen only here, so a cancel usually waits out the running sleep
        // before the loop ends.
        while (!isCanceled()) {
            boolean ok = runOnce(handler);
            if (!ok && cancelTimerAfterFailure()) {
                return;
            }
            try {
                Thread.sleep(timingDuration());
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
