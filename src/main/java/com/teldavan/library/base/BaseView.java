package com.teldavan.library.base;

import io.reactivex.disposables.Disposable;

/**
 * A screen of the in-house library that owns RxJava subscriptions: it keeps each one until it is
 * destroyed.
 */
public interface BaseView {
    void addDisposable(Disposable disposable);
}
