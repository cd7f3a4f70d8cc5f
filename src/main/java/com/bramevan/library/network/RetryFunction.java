package com.bramevan.library.network;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/** retryWhen step of the futures client: a network failure is tried again up to twice, a second apart; other errors pass. */
public class RetryFunction implements Function<Observable<Throwable>, ObservableSource<?>> {
    private static final int MAX_RETRIES = 2;
    private int retries;

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(error -> error instanceof IOException && retries++ < MAX_RETRIES
                ? Observable.timer(1, TimeUnit.SECONDS) : Observable.error(error));
    }
}
