package com.hz.hkus.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Schedulers of the market pages: work on io, results on the main thread; and polling of a request.
 */
public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs the request again every periodSeconds after it completes, passing each result on, until a result
     * meets stopWhen (that result is still passed on).
     */
    public static <T> ObservableTransformer<T, T> poll(long periodSeconds, Predicate<? super T> stopWhen) {
        return upstream -> upstream
                .repeatWhen(completed -> completed.delay(periodSeconds, TimeUnit.SECONDS))
                .takeUntil(stopWhen);
    }
}
