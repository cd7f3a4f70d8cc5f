/*
 * Base observer for Rx requests that shows a loading dialog while a request runs and turns
 * failures into an ApiError for subclasses. onStart shows the dialog when a context is given and
 * showDialog is true, and onComplete and onError hide it under the same test. onNext hands each
 * value to onSuccess, and onComplete then calls onFinish. onError maps the throwable to an
 * ApiErrorType, optionally toasts its message and calls onFailure.
 */
package com.talrevel.base.retrofit

import android.content.Context
import android.os.Looper
import com.talrevel.base.entity.ApiError
import com.talrevel.base.network.ApiErrorType
import com.talrevel.base.util.CommonDiaUtil
import app.util3.ToastUtil
import io.reactivex.observers.DisposableObserver
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * 默认Observer
 */
abstract class CommonObserver<T>(private var context: Context? = null
                                 ,var showToast:Boolean = true,var showDialog:Boolean = true) : DisposableObserver<T>() {
    override fun onStart() {
        if(context != null && showDialog){
            CommonDiaUtil.showLoading(context!!)

        }
    }

    /**
     * Builds an observer with no context, so no loading dialog is shown whatever showDialog says.
     */
    constructor(showToast: Boolean = true) : this(null, showToast)

    final override fun onComplete() {
        if(context != null && showDialog){
            CommonDiaUtil.dismissLoading()
        }
        onFinish()
    }

    final override fun onNext(value: T) {
        onSuccess(value)
    }

    final override fun onError(e: Throwable) {
        // HTTP status codes not listed here, and any other throwable, map to UNEXPECTED_ERROR; for
        // example, an UnknownHostException maps to UNKNOWN_HOST.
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
            // 只在主线程弹出提示
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ToastUtil.showNeutral(type.message)
            }
        }
        // On the error path only onFailure is called, never onFinish.
        onFailure(ApiError.transfer(type))
        if(context != null && showDialog){
            CommonDiaUtil.dismissLoading()
        }
    }

    //结束
    abstract fun onFinish()

    //成功
    abstract fun onSuccess(data: T)

    //失败
    abstract fun onFailure(error: ApiError)
}
