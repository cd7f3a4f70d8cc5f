package com.teldavan.library.network.observer;

import com.talrevel.base.network.exception.ApiException;

import io.reactivex.observers.DisposableObserver;

/**
 * An observer of one request: each result to onSuccess, a failure, mapped to an ApiException, to onError.
 */
public abstract class ApiObserver<T> extends DisposableObserver<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(ApiException exception);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onError(e instanceof ApiException ? (ApiException) e : ApiException.handleException(e));
    }

    @Override
    public void onComplete() {
    }
}
