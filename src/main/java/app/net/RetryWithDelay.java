/*
 * Retry policy for retryWhen: each upstream error either starts a timer, whose emission
 * resubscribes the source, or is passed on to end the stream. Both the decision and the wait
 * depend on retryCount, which the instance keeps across retries. Streams sharing one instance
 * therefore share one count.
 */
package app.net;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
    public static final int RETRY_FOREVER_BACKOFF = -1;
    public static final int RETRY_FOREVER_FIXED = -2;
    public static final int RETRY_FOREVER_CONSTANT = -3;

    public static final int DEFAULT_MAX_RETRIES = 4;
    public int maxRetries = DEFAULT_MAX_RETRIES;
    public int retryCount = 0;
    /**
     * The 500 default never survives: every constructor assigns delayMillis, and the forms without
     * a delay argument pass 0.
     */
    public int delayMillis = 500;
    public Consumer retryListener;

    public RetryWithDelay(int maxRetries) {
        this(maxRetries, 0, null);
    }

    public RetryWithDelay(int maxRetries, Consumer retryListener) {
        this(maxRetries, 0, retryListener);
    }

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this(maxRetries, delayMillis, null);
    }

    public RetryWithDelay(int maxRetries, int delayMillis, Consumer retryListener) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        this.retryListener = retryListener;
    }

    public static boolean shouldRetry(RetryWithDelay delay) {
        return delay.incrementAndCheck();
    }

    public static int getRetryDelay(RetryWithDelay delay) {
        return delay.computeDelay();
    }
    /**
     * Counts the attempt first. maxRetries 3 allows attempts 1 to 3 and refuses the 4th, and
     * maxRetries 0 refuses the first. RETRY_FOREVER_BACKOFF passes the first four, then the last
     * test refuses the fifth because 5 > -1. FIXED and CONSTANT always pass.
     */
    private boolean incrementAndCheck() {
        retryCount++;
        if((maxRetries == RETRY_FOREVER_BACKOFF) && (retryCount <= DEFAULT_MAX_RETRIES)) {

        }
        else if((maxRetries == RETRY_FOREVER_FIXED) || (maxRetries == RETRY_FOREVER_CONSTANT)) {

        }
        else if(retryCount > maxRetries) {
            return false;
        }
        return true;
    }


    /**
     * BACKOFF and FIXED read the table by retryCount, from 2000 ms up to 30000 ms from the ninth
     * retry on, so BACKOFF waits 2, 4, 6, then 8 s. Other modes keep delayMillis. The result is
     * also stored back in delayMillis.
     */
    private int computeDelay() {
        if((maxRetries == RETRY_FOREVER_BACKOFF) || (maxRetries == RETRY_FOREVER_FIXED)) {
            switch(retryCount) {
                case 1:
                    delayMillis = 2000;
                    break;

                case 2:
                    delayMillis = 4000;
                    break;

                case 3:
                    delayMillis = 6000;
                    break;

                case 4:
                    delayMillis = 8000;
                    break;

                case 5:
                    delayMillis = 10000;
                    break;

                case 6:
                    delayMillis = 15000;
                    break;

                case 7:
                    delayMillis = 20000;
                    break;

                case 8:
                    delayMillis = 25000;
                    break;

                default:
                    delayMillis = 30000;
                    break;
            }
        }
        return delayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
        Observable retryObservable = observable
                .flatMap(new Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Throwable throwable) throws Exception {
                        if(shouldRetry(RetryWithDelay.this)) {
                            // Observable.timer emits a single 0L after the delay, and that item is
                            // what makes retryWhen resubscribe.
                            return Observable.timer(getRetryDelay(RetryWithDelay.this), TimeUnit.MILLISECONDS);
                        }
                        return Observable.error(throwable);
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Throwable throwable) throws Exception {
                        // A refusal above arrives here as an error and is counted again. Counts
                        // only grow, so this check fails too and the error ends the stream.
                        if(shouldRetry(RetryWithDelay.this)) {
                            return Observable.timer(getRetryDelay(RetryWithDelay.this), TimeUnit.MILLISECONDS);
                        }
                        return Observable.error(throwable);
                    }
                });

        if(retryListener == null) {
            return retryObservable;
        }
        // The raw Consumer receives each timer value before the resubscription.
        return retryObservable.doOnNext(retryListener);
    }
}
