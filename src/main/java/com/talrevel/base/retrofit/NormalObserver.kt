/*
 * Handles responses wrapped in ResWrapper and implements IObserver. A wrapper with code 0 goes
 * whole to onSuccess. Any other code becomes an ApiError built from the wrapper's code and
 * message, which is optionally toasted on the main thread and passed to onFailure. Transport
 * errors are mapped to ApiErrorType the same way as in CommonObserver, and the loading dialog is
 * shown in onStart and hidden in onComplete or onError when a context is given and showDialog is
 * true.
 */
package com.talrevel.base.retrofit

import android.content.Context
import android.os.Looper
import com.talrevel.base.entity.ApiError
import com.talrevel.base.network.ApiErrorType
import com.talrevel.base.util.CommonDiaUtil
import com.talrevel.base.util.ToastUtil
import io.reactivex.observers.DisposableObserver
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * 默认Observer
 */
abstract class NormalObserver<T>(private var context: Context? = null
                                 ,override var showToast:Boolean = true,override var showDialog:Boolean = true) : DisposableObserver<ResWrapper<T>>(),IObserver<T> {
    override fun onStart() {
        if(context != null && showDialog){
            CommonDiaUtil.showLoading(context!!)
        }
    }

    /**
     * With no context, no loading dialog is ever shown.
     */
    constructor(showToast: Boolean = true) : this(null, showToast)

    final override fun onComplete() {
        if(context != null && showDialog){
            CommonDiaUtil.dismissLoading()
        }
        onFinish()
    }

    final override fun onNext(value: ResWrapper<T>) {
        // A nonzero code is still an ordinary item, so if the stream then completes, onComplete
        // runs and onFinish follows onFailure.
        if (value.code == 0) {
            onSuccess(value)
        } else {
            if (showToast) {
                // 只在主线程弹出提示
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    ToastUtil.normal(value.message)
                }
            }
            onFailure(ApiError(value.code, value.message))
        }
    }

    final override fun onError(e: Throwable) {
        val type = when (e) {
            is HttpException -> when (e.code()) {
                ApiErrorType.INTERNAL_SERVER_ERROR.code -> ApiErrorType.INTERNAL_SERVER_ERROR
                ApiErrorType.BAD_GATEWAY.code -> ApiErrorType.BAD_GATEWAY
                ApiErrorType.NOT_FOUND.code -> ApiErrorType.NOT_FOUND
                ApiErrorType.NETWORK_UNAUTHORIZED.code -> ApiErrorType.NETWORK_UNAUTHORIZED
                ApiErrorType.GATEWAY_TIMEOUT.code -> ApiErrorType.GATEWAY_TIMEOUT
                else -> ApiErrorType.UNEXPECTED_ERROR
            }
            is UnknownHostException -> ApiErrorType.UNKNOWN_HOST
            is ConnectException -> ApiErrorType.NETWORK_NOT_CONNECT
            is SocketTimeoutException -> ApiErrorType.CONNECTION_TIMEOUT
            else -> ApiErrorType.UNEXPECTED_ERROR
        }
        if (showToast) {
            // Off the main thread the toast is skipped, but onFailure is still called.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ToastUtil.normal(type.message)
            }
        }
        onFailure(ApiError.transfer(type))
        if(context != null && showDialog){
            CommonDiaUtil.dismissLoading()
        }
    }
}
