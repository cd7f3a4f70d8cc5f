package com.bramevan.library.network;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/** onErrorResumeNext step of the futures client: passes the error on to the retry step and the observer. */
public class ErrorResumeFunction<T> implements Function<Throwable, ObservableSource<? extends T>> {
    @Override
    public ObservableSource<? extends T> apply(Throwable throwable) {
        return Observable.error(throwable);
    }
}
