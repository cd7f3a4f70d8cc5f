package app.network

import com.trello.rxlifecycle3.LifecycleProvider
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The io -> main thread switch of the requests (subscribe on io, observe on the main thread), bound to the host's
 * lifecycle when the host has one (an RxLifecycle activity or fragment): the request is disposed when the host ends.
 */
object RxSchedulers {

    @JvmStatic
    fun <T> ioMain(): ObservableTransformer<T, T> = ioMain(null)

    @JvmStatic
    fun <T> ioMain(host: Any?): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        val switched = upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        if (host is LifecycleProvider<*>) switched.compose(host.bindToLifecycle<T>()) else switched
    }

    /** A delegate or lifecycle owner first, the context as the fallback host. */
    @JvmStatic
    fun <T> ioMain(host: Any?, context: Any?): ObservableTransformer<T, T> =
        ioMain(if (host is LifecycleProvider<*>) host else context)

    @JvmStatic
    fun <T> ioMainAct(host: Any?): ObservableTransformer<T, T> = ioMain(host)

    @JvmStatic
    fun <T> applySchedulers(): ObservableTransformer<T, T> = ioMain(null)

    @JvmStatic
    fun <T> applySchedulers(host: Any?): ObservableTransformer<T, T> = ioMain(host)

    @JvmStatic
    fun <T> bindToLifecycle(host: Any?): ObservableTransformer<T, T> = ioMain(host)

    @JvmStatic
    fun <T> bindLifecycleMain(host: Any?, context: Any?): ObservableTransformer<T, T> = ioMain(host, context)

    @JvmStatic
    fun <T> defaultObservable(host: Any?): ObservableTransformer<T, T> = ioMain(host)

    @JvmStatic
    fun <T> retry(times: Int): ObservableTransformer<T, T> =
        ObservableTransformer { upstream -> upstream.retry(times.toLong()) }
}

fun <T> ioMain(host: Any? = null): ObservableTransformer<T, T> = RxSchedulers.ioMain(host)

fun <T> ioMain(host: Any?, context: Any?): ObservableTransformer<T, T> = RxSchedulers.ioMain(host, context)

fun <T> ioMainAct(host: Any?): ObservableTransformer<T, T> = RxSchedulers.ioMain(host)

fun <T> ioMainForContext(context: Any?): ObservableTransformer<T, T> = RxSchedulers.ioMain(context)

fun <T> ioMainForLife(life: Any?, context: Any?): ObservableTransformer<T, T> = RxSchedulers.ioMain(life, context)
