/*
 * Broadcasts API errors to registered Consumers through one process-wide instance. Each registered
 * consumer gets its own Observable, whose emitter is kept in mutableList and whose subscription is
 * kept in disposableList, both keyed by the consumer. onError pushes one wrapper into every stored
 * emitter. Each stream debounces for 500 ms and delivers on the main thread, so a burst of errors
 * reaches a consumer as only its last one.
 */
package com.talrevel.base.network

import android.content.Context
import androidx.fragment.app.Fragment
import com.talrevel.base.entity.ApiError
import com.talrevel.base.entity.HttpErrorWrapper
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class HttpErrorManager private constructor() {
    private val mutableList = HashMap<Consumer<HttpErrorWrapper>, ObservableEmitter<HttpErrorWrapper>>()

    private val disposableList = HashMap<Consumer<HttpErrorWrapper>, Disposable>()

    fun registerObserver(consumer: Consumer<HttpErrorWrapper>) {
        // A consumer that already holds an emitter is not subscribed twice, unless disposableList
        // is empty.
        if (disposableList.isEmpty() || !mutableList.containsKey(consumer)) {
            disposableList[consumer] = Observable
                    .create(ObservableOnSubscribe<HttpErrorWrapper> { mutableList[consumer] = it })
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer)
        }
    }

    /**
     * Removing an unknown consumer does nothing; otherwise its emitter is dropped and its
     * subscription disposed, so it stops receiving errors.
     */
    fun removeObserver(consumer: Consumer<HttpErrorWrapper>) {
        if (mutableList.isEmpty() || !mutableList.containsKey(consumer)) {
            return
        }
        mutableList.remove(consumer)
        if (disposableList[consumer] != null) {
            if (!disposableList[consumer]!!.isDisposed) {
                disposableList[consumer]?.dispose()
            }
            disposableList.remove(consumer)
        }
    }

    fun clearObserver() {
        // Emitters are dropped and every subscription is disposed, so onError reaches no one.
        mutableList.clear()
        disposableList.values.forEach { if (!it.isDisposed) it.dispose() }
        disposableList.clear()
    }

    fun onError(error: ApiError, context: Context?, fragment: Fragment?) {
        if (mutableList.isEmpty()) {
            return
        }

        // Each emitter receives the same new wrapper, and delivery waits until 500 ms pass with no
        // further call.
        mutableList.forEach { it.value.onNext(HttpErrorWrapper(error, context, fragment)) }
    }

    companion object {
        private var instance: HttpErrorManager? = null
            get() {
                if (field == null) {
                    field = HttpErrorManager()
                }
                return field
            }

        @Synchronized
        fun get(): HttpErrorManager {
            return instance!!
        }
    }
}
