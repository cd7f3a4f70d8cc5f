package com.talrevel.stock.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * One shared one-shot timer: start(millis, callback) calls back on the main thread after the delay
 * with the delay passed; a new start or stop() cancels the pending one.
 */
public final class TimerHelper {
    private static Disposable pending;

    private TimerHelper() {
    }

    public static void start(final long millis, final TimerCallback<Long> callback) {
        stop();
        pending = Observable.timer(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    pending = null;
                    if (callback != null) {
                        callback.onTimeout(millis);
                    }
                });
    }

    public static void stop() {
        if (pending != null) {
            pending.dispose();
            pending = null;
        }
    }

    public interface TimerCallback<T> {
        void onTimeout(T t);
    }
}
